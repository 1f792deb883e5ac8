/*
 * Non-rotating presenter using its own config key and the view's position; rotation never starts,
 * so the shown first ad remains.
 */
package app.adv.controller;

public class TipPresenter extends AdPresenter {

    @Override
    protected boolean isRotating() {
        return false;
    }

    @Override
    protected String getConfigKey() {
        return "config.ad.player.free";
    }

    @Override
    protected int getAdvPosition() {
        return view.getAdvPosition();
    }

    @Override
    protected void rotate() {}
}
