/*
 * Declares a single no-argument callback for a refresh.
 */
package app.common;

public interface RefreshListener {
    void onRefresh();
}
