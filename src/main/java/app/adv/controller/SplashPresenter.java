/*
 * Reports that it rotates, so timed messages keep posting at the group's interval, but rotate does
 * nothing and the first ad stays bound.
 */
package app.adv.controller;

public class SplashPresenter extends AdPresenter {

    @Override
    protected boolean isRotating() {
        return true;
    }

    @Override
    protected String getConfigKey() {
        return "config.ad.splash.v2";
    }

    @Override
    protected int getAdvPosition() {
        return view.getAdvPosition();
    }

    @Override
    protected void rotate() {

    }
}
