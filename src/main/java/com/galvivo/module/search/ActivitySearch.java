/*
 * Hosts the search screen, which is a FragmentSearchHost fragment plus page ads and a gradient
 * background that follows the skin. In initPage the launch extras searchKey, suggestKey and from
 * become DramaUpdateEvent posts with codes 0, 1 and 2; the first two carry the key in tag. Back
 * presses go to the host fragment first. The fragment releases its resources on pause. The
 * fade-in/hold transition used on start is paired with hold/fade-out on finish.
 */
package com.galvivo.module.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.dytiantang.one.R;
import com.galvivo.base.BaseActivity;

import app.ads.MaxAdsManager;

import app.event.DramaUpdateEvent;

import app.common.ResourceUtils;
import app.common.AppContext;

import com.galvivo.adv.views.AdvDialog;

import org.greenrobot.eventbus.EventBus;

public class ActivitySearch extends BaseActivity {
    private FragmentSearchHost searchHost;

    /**
     * Launches with no extras, so initPage posts no DramaUpdateEvent.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ActivitySearch.class));
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_hold);
        }
    }

    private String searchKey;
    private String suggestKey;
    private String from;

    /**
     * Sets only searchKey, which leads initPage to post a code 0 event tagged with the key.
     */
    public static void startWithKey(Context context, String key) {
        Intent intent = new Intent(context, ActivitySearch.class);
        intent.putExtra("searchKey", key);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_hold);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_search;
    }

    private RelativeLayout rootLayout;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        rootLayout = findViewById(R.id.searchLayout);
        // The fragment comes from the activity layout, and onBackPressed calls it directly.
        searchHost = (FragmentSearchHost) getSupportFragmentManager().findFragmentById(R.id.fragment_search);
        if (getIntent() != null) {
            searchKey = getIntent().getStringExtra("searchKey");
            suggestKey = getIntent().getStringExtra("suggestKey");
            from = getIntent().getStringExtra("from");

            // TextUtils.isEmpty treats a missing extra (null) and "" alike, so neither posts.
            // These are plain posts, not sticky, so only subscribers already registered receive
            // them.
            if (!TextUtils.isEmpty(searchKey)) {
                DramaUpdateEvent dramaUpdateEvent = new DramaUpdateEvent(0);
                dramaUpdateEvent.tag = searchKey;
                EventBus.getDefault().post(dramaUpdateEvent);
            }

            if (!TextUtils.isEmpty(suggestKey)) {
                DramaUpdateEvent dramaUpdateEvent = new DramaUpdateEvent(1);
                dramaUpdateEvent.tag = suggestKey;
                EventBus.getDefault().post(dramaUpdateEvent);
            }

            if (!TextUtils.isEmpty(from)) {
                // Only the presence of "from" matters; its value is not put in the event.
                EventBus.getDefault().post(new DramaUpdateEvent(2));
            }
        }
        MaxAdsManager.getInstance().showSearchPageAd(this);

        if (rootLayout != null) {
            // The same call as in applySkin, so the first draw and later skin changes give the
            // same background.
            ResourceUtils.applyGradientBackground(rootLayout,
                    R.id.skin_default_page_bg_gradient_switch, R.color.skin_default_page_bg_color,
                    R.id.skin_default_page_bg_gradient_direction, R.color.skin_default_page_bg_gradient_start, R.color.skin_default_page_bg_gradient_end);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the exit animation replaces the default one.
        overridePendingTransition(R.anim.anim_hold, R.anim.anim_fade_out);
    }

    @Override
    public void applySkin() {
        super.applySkin();
        if (rootLayout != null) {
            ResourceUtils.applyGradientBackground(rootLayout,
                    R.id.skin_default_page_bg_gradient_switch, R.color.skin_default_page_bg_color,
                    R.id.skin_default_page_bg_gradient_direction, R.color.skin_default_page_bg_gradient_start, R.color.skin_default_page_bg_gradient_end);
        }
    }

    @Override
    public void onBackPressed() {
        // When the fragment handles back itself, the activity stays open.
        if (searchHost.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the ad manager's interstitial ads when this screen is destroyed.
        MaxAdsManager.getInstance().releaseInterstitialAds();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (searchHost != null) {
            // The null check covers a layout in which no fragment was found.
            searchHost.releaseResources();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, so the interstitial check runs each time the screen returns to
        // the front.
        AdvDialog.showDialog(this, AppContext.getInteger2(R.integer.ad_interstitial_search));
    }
}
