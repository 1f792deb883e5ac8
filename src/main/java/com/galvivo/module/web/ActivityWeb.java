/*
 * Hosts the web fragment declared in activity_web. It loads the url passed in the intent, or
 * focuses the fragment's address input when none is given. The back key goes to the fragment
 * first.
 */
package com.galvivo.module.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dytiantang.one.R;
import com.galvivo.base.BaseActivity;

public class ActivityWeb extends BaseActivity {
    private FragmentWeb webFragment;

    public static void start(Context context) {
        // A null url makes initPage focus the address input instead of loading a page.
        startWithUrl(context, null);
    }

    public static void startWithUrl(Context context, String url) {
        Intent intent = new Intent(context, ActivityWeb.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    private String url;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        url = getIntent().getStringExtra("url");
        webFragment = (FragmentWeb) getSupportFragmentManager().findFragmentById(R.id.fragment_web);
        if (!TextUtils.isEmpty(url)) {
            webFragment.loadUrl(url);
        } else {
            webFragment.focusUrlInput();
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void onBackPressed() {
        // When the fragment reports that it handled back, the activity stays open; otherwise the
        // normal back action runs.
        if (webFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
