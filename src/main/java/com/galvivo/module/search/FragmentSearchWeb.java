package com.galvivo.module.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvivo.base.BaseFragment;
import com.galvivo.request.net.data.ConfigBtwebSetting;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTagOwner;

import java.net.URLEncoder;

/**
 * Search page of FragmentSearchHost for one web search site of the config
 * "config.btweb.setting.v2" (its PagerTag obj is the BtSearchBean): shows the site's result page
 * for the searched key in a WebView. The site address takes the key at "{keyword}", or at its end
 * when it has no such mark; keyEncode URL-encodes the key first.
 */
public class FragmentSearchWeb extends BaseFragment implements PagerTagOwner {

    private PagerTag pagerTag;
    private WebView webView;
    // Key searched before the view exists; loaded once it does.
    private String pendingKey;

    @Override
    public PagerTag getPagerTag() {
        if (pagerTag == null && getArguments() != null) {
            pagerTag = (PagerTag) getArguments().getSerializable("page_tag");
        }
        return pagerTag;
    }

    @Override
    public void setPagerTag(PagerTag pageTag) {
        this.pagerTag = pageTag;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // result links open inside this page
        webView.setWebViewClient(new WebViewClient());
        return webView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (pendingKey != null) {
            load(pendingKey);
        }
    }

    /**
     * Shows this site's results for the key (FragmentSearchHost calls it for every search).
     */
    public void search(String key) {
        pendingKey = key;
        if (webView != null) {
            load(key);
        }
    }

    private void load(String key) {
        PagerTag tag = getPagerTag();
        if (TextUtils.isEmpty(key) || tag == null || !(tag.obj instanceof ConfigBtwebSetting.BtSearchBean)) {
            return;
        }
        ConfigBtwebSetting.BtSearchBean bean = (ConfigBtwebSetting.BtSearchBean) tag.obj;
        String url = bean.getWebUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String keyword = key;
        if (bean.isKeyEncode()) {
            try {
                keyword = URLEncoder.encode(key, "UTF-8");
            } catch (Exception e) {
                keyword = key;
            }
        }
        webView.loadUrl(url.contains("{keyword}") ? url.replace("{keyword}", keyword) : url + keyword);
    }

    /**
     * true when the press went back one page in the WebView.
     */
    public boolean onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
