/*
 * Boolean callback that BackgroundCheckRunner hands to DeepLinkHelper.startCheck.
 */
package app.background;

public interface BoolCallbackWrapper {
    void onResult(boolean result);
}
