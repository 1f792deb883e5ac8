/*
 * Reports whether an ad can be shown, and when it closes.
 */
package app.ads.callback;

public interface AdStatusCallback {
    void onResult(boolean canShow);

    void onClose();
}
