/*
 * Declares a single no-argument callback for signalling that some work has finished.
 */
package app.callback2;

public interface Callback2 {
    void onDone();
}
