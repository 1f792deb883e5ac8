package app.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * Navigation and resource callbacks of {@code HiveWebView}; override the ones needed. The
 * defaults let the web view load everything as usual.
 */
public class WebClientListener {

    /**
     * A request of the page (any resource) is about to be made. Called on a background thread.
     */
    public void onInterceptRequest(WebView view, String url) {
    }

    /**
     * A resource of the page is being loaded.
     */
    public void onResourceLoaded(WebView view, String url) {
    }

    /**
     * A link is about to be opened in the view; true keeps the view where it is.
     */
    public boolean onUrlOverride(WebView view, String url) {
        return false;
    }

    /**
     * The page finished loading.
     */
    public void onPageLoaded(WebView view, String url) {
    }

    /**
     * A page started loading; true stops it.
     */
    public boolean onPageStarting(WebView view, String url, Bitmap favicon) {
        return false;
    }
}
