package app.adv.view;

/**
 * A view holding ad resources (timers, third-party ad views) that must be released when its
 * screen goes away; AdvManager.destroyAds calls onDestroy on each one under the screen's content.
 */
public interface Destroyable {

    void onDestroy();
}
