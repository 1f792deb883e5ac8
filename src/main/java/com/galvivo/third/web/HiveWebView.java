/*
 * Configures the WebView once from every constructor and installs two private inner clients. These
 * clients forward events to whichever listeners are set when each event arrives. Listeners may be
 * set or replaced at any time after construction, and an unset listener simply means the event is
 * not reported. loadPage normalises typed addresses before loading, and the navigate methods check
 * history before moving back or forward.
 */
package com.galvivo.third.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.webview.WebChromeListener;
import app.webview.WebClientListener;

/**
 * The in-app browser's web view: JavaScript and DOM storage on, pages fit the width, and the
 * page, resource and title events reported to one {@link WebClientListener} and one
 * {@link WebChromeListener}. Only http(s) links are opened in the view.
 */
public class HiveWebView extends WebView {

    private WebClientListener clientListener;
    private WebChromeListener chromeListener;

    public HiveWebView(Context context) {
        super(context);
        init();
    }

    public HiveWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HiveWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Zoom works by pinch only, because the built-in controls are on but their on-screen buttons
     * are hidden. Media may start without a user tap, and from Android 5.0 on, http content inside
     * https pages follows the compatibility mode.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setMediaPlaybackRequiresUserGesture(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        setWebViewClient(new HiveClient());
        setWebChromeClient(new HiveChromeClient());
    }

    public void setWebViewClientListener(WebClientListener listener) {
        this.clientListener = listener;
    }

    public void setWebChromeClientListener(WebChromeListener listener) {
        this.chromeListener = listener;
    }

    /**
     * Loads the address; one without a scheme is loaded as http.
     */
    public void loadPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String target = url.trim();
        if (!target.contains("://") && !target.startsWith("javascript:") && !target.startsWith("about:")) {
            target = "http://" + target;
        }
        loadUrl(target);
    }

    public boolean canNavigateBack() {
        return canGoBack();
    }

    public boolean canNavigateForward() {
        return canGoForward();
    }

    /**
     * Guarded by canGoBack, so a call with no history behind the page does nothing;
     * navigateForward below follows the same rule.
     */
    public void navigateBack() {
        if (canGoBack()) {
            goBack();
        }
    }

    public void navigateForward() {
        if (canGoForward()) {
            goForward();
        }
    }

    private class HiveClient extends WebViewClient {

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // The field is read once into a local because WebView calls this off the UI thread.
            // The listener only observes the address, and the default response is still returned,
            // so no request is replaced.
            WebClientListener listener = clientListener;
            if (listener != null && request != null && request.getUrl() != null) {
                listener.onInterceptRequest(view, request.getUrl().toString());
            }
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            if (clientListener != null) {
                clientListener.onResourceLoaded(view, url);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The listener decides first, and a true from it keeps the view from loading the URL.
            // Otherwise http and https links load in the view (false is returned), and every other
            // scheme, and a null URL, is blocked (true).
            if (clientListener != null && clientListener.onUrlOverride(view, url)) {
                return true;
            }
            // other schemes (app links, intent:, ...) are not opened in the browser view
            return url == null || !(url.startsWith("http://") || url.startsWith("https://"));
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // A listener returning true stops the page at once, and the superclass call is then
            // skipped.
            if (clientListener != null && clientListener.onPageStarting(view, url, favicon)) {
                view.stopLoading();
                return;
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (clientListener != null) {
                clientListener.onPageLoaded(view, url);
            }
        }
    }

    private class HiveChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // WebChromeClient reports progress from 0 to 100, and the value is passed on
            // unchanged.
            super.onProgressChanged(view, newProgress);
            if (chromeListener != null) {
                chromeListener.onProgress(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (chromeListener != null) {
                chromeListener.onTitleReceived(view, title);
            }
        }
    }
}
