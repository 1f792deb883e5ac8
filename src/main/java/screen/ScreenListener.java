/*
 * Callbacks for screen-on, screen-off and lock-state changes.
 */
package screen;

public interface ScreenListener {
    void onLockStateChanged(boolean locked);

    void onScreenOff();

    void onScreenOn();
}
