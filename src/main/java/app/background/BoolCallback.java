/*
 * Receives one boolean; BackgroundCheckRunner delivers its check outcome here.
 */
package app.background;

public interface BoolCallback {
    void onResult(boolean result);
}
