/*
 * Single-method callback that WifiResumeDialog invokes after its manage button dismisses it.
 */
package app.ui2;

public interface Deletable {
    void delete();
}
