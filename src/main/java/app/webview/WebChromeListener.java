package app.webview;

import android.webkit.WebView;

/**
 * Page progress and title callbacks of {@code HiveWebView}; override the ones needed.
 */
public class WebChromeListener {

    /**
     * Load progress of the page, 0..100.
     */
    public void onProgress(WebView view, int newProgress) {
    }

    /**
     * The page's title became known.
     */
    public void onTitleReceived(WebView view, String title) {
    }
}
