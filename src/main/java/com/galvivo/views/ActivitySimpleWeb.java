/*
 * Shows one web page in a WebView under a title bar. start puts the URL into the "url" intent
 * extra, and initPage reads it back, configures the WebView settings, attaches the clients and
 * then loads the URL. The page title feeds the title text view, the back button finishes the
 * activity, and onDestroy tears the WebView down.
 */
package com.galvivo.views;


import com.dytiantang.one.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.base.BaseActivity;

import app.common.StoragePaths;

import launcher.ActivityLauncher;

public class ActivitySimpleWeb extends BaseActivity implements View.OnClickListener {

    /**
     * Collects the back button, title bar, title text and web view, looked up by id in the given
     * activity, so initPage and the listeners can reach them through one field.
     */
    static class SimpleWebViews {
        WebView webView;
        ImageView backButton;
        RelativeLayout titleLayout;
        TextView titleView;

        SimpleWebViews(Activity activity) {
            backButton = (ImageView) activity.findViewById(R.id.iv_back);
            titleView = (TextView) activity.findViewById(R.id.tv_title);
            titleLayout = (RelativeLayout) activity.findViewById(R.id.layout_title);

            webView = (WebView) activity.findViewById(R.id.web_view);
        }
    }

    private String url;
    private SimpleWebViews views;

    /**
     * The URL travels under the "url" key, which is the same key initPage reads, and the launch
     * itself goes through ActivityLauncher.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, ActivitySimpleWeb.class);
        intent.putExtra("url", url);
        ActivityLauncher.startActivity(context, intent);
    }

    @Override
    protected void initPage(Bundle savedBundle) {
        views = new SimpleWebViews(this);
        views.backButton.setOnClickListener(this);

        // With no intent, url keeps its default of null, and that null is what reaches loadUrl
        // below.
        if (getIntent() != null) {
            url = getIntent().getStringExtra("url");
        }

        WebSettings webSettings = views.webView.getSettings();
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(StoragePaths.getWebDir());
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);

        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setDefaultTextEncodingName("utf-8");
        // Cached resources are used even when expired, and the network is asked only for what is
        // not in the cache.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setLoadsImagesAutomatically(true);

        views.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Fires for each page the view loads, so the title bar follows navigation inside
                // the WebView as well as the first page.
                views.titleView.setText(title);
            }
        });

        views.webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
                super.onReceivedClientCertRequest(view, request);
            }
        });

        // The load comes last so every setting and both clients above are in place before the
        // first request starts.
        views.webView.loadUrl(url);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_simple_web;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // views is assigned in initPage, and the WebView is destroyed only after the base class
        // has finished its own teardown.
        views.webView.destroy();
    }
}
