/*
 * Non-rotating presenter under its own config key: the rotation calls return early and rotate is
 * empty, so the first bound ad stays.
 */
package app.adv.controller;

public class PlayPresenter extends AdPresenter {

    @Override
    protected boolean isRotating() {
        return false;
    }

    @Override
    protected String getConfigKey() {
        return "config.ad.player.play.v3";
    }

    @Override
    protected int getAdvPosition() {
        return view.getAdvPosition();
    }

    @Override
    protected void rotate() {

    }
}
