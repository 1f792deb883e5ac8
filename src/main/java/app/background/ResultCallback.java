/*
 * Receives the boolean outcome of BackgroundStateChecker's delayed checks.
 */
package app.background;

public interface ResultCallback {
    void onResult(boolean result);
}
