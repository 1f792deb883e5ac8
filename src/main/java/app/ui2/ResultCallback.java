/*
 * Result listener; WifiResumeDialog calls onConfirm or onCancel when dismissed.
 */
package app.ui2;

public interface ResultCallback {
    void onCancel();
    void onConfirm();
}
