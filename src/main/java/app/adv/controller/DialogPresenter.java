package app.adv.controller;

/**
 * Presenter of the dialog ad (AdvDialog): the groups under "config.ad.interstitial", one per page
 * position. Rotation is off, so startRotation never schedules rotate.
 */
public class DialogPresenter extends AdPresenter {

    @Override
    protected boolean isRotating() {
        return false;
    }

    @Override
    protected String getConfigKey() {
        return "config.ad.interstitial";
    }

    @Override
    protected int getAdvPosition() {
        return view.getAdvPosition();
    }

    @Override
    protected void rotate() {}
}
