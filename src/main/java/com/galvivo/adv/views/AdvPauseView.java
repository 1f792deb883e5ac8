/*
 * Shows the pause ad, either a local image with a close button or a third-party banner in a
 * container. setVisible only records whether the slot may show. setViewVisible then shows or hides
 * the slot and, on each show, binds a randomly chosen item of the stored event. A third-party
 * banner is reused for a limited number of binds before a new one is created.
 */
package com.galvivo.adv.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galvivo.adv.R$id;
import com.dytiantang.one.R;
import com.galvivo.adv.ThirdAdvAdapter;
import com.galvivo.adv.model.AdvItemModel;

import java.util.List;
import java.util.Random;

import app.adv.model.AdEvent;

import app.adv.controller.AdPresenter;
import app.adv.controller.PauseViewPresenter;

import app.ad.listener.ImageLoader;
import app.ad.listener.AdReporterHolder;

import app.log2.Logger;

public class AdvPauseView extends AbsAdvBaseView {
    static class PauseViews {
        ImageView adImage;
        ImageView closeButton;
        FrameLayout thirdPartyContainer;

        PauseViews(View view) {
            adImage = view.findViewById(R$id.adContent);
            closeButton = view.findViewById(R$id.closeButton);
            thirdPartyContainer = view.findViewById(R$id.thirdPartyContainer);

        }
    }

    private PauseViews views;
    private boolean shown;
    private AdEvent adData;
    private View thirdPartyView;
    private AdvItemModel currentAd;
    private final int maxRetries = 2;
    /**
     * Counts how many more binds may reuse the current banner before it is rebuilt.
     */
    private int retriesLeft = maxRetries;

    public AdvPauseView(Context context) {
        super(context);
    }

    public AdvPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvPauseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void inflateThirdPartyAd(AdvItemModel data) {
        views.adImage.setVisibility(GONE);
        views.closeButton.setVisibility(GONE);
        views.thirdPartyContainer.setVisibility(VISIBLE);
        Logger.log("AdvPlayView", "inflateAdmobAds");
        // Trace: the first bind creates a banner and sets the count to 2; the next two binds find
        // it attached and lower the count to 1, then 0; the fourth bind rebuilds it. If creation
        // returns null, the count drops to 0, so the next bind tries again. A banner that lost its
        // parent is also rebuilt.
        if (thirdPartyView == null || retriesLeft <= 0 || thirdPartyView.getParent() == null) {
            thirdPartyView = ThirdAdvAdapter.Companion.getInstance().createBannerView(data, AdvPauseView.this);
            if (thirdPartyView != null) {
                views.thirdPartyContainer.removeAllViews();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                views.thirdPartyContainer.addView(thirdPartyView, params);
                retriesLeft = maxRetries; // Reset the counter upon successful loading
            } else {
                retriesLeft = 0;
            }
        } else {
            --retriesLeft;
        }
    }

    @Override
    public void bindAdList(List<AdEvent> adList) {
        if (adList.isEmpty()) return;
        // Only the first event is kept; setViewVisible picks items from it.
        adData = adList.get(0);
    }

    @Override
    public void bindItem(int position, AdvItemModel data) {
        currentAd = data;
        // for three part ads
        if (data.getAdSource() > 0) {
            inflateThirdPartyAd(data);
        } else {
            views.adImage.setVisibility(VISIBLE);
            views.closeButton.setVisibility(VISIBLE);
            views.thirdPartyContainer.setVisibility(GONE);
            ImageLoader.loadAdImage(views.adImage, data.getAdPic());
        }
    }

    @Override
    protected void initViews() {
        views = new PauseViews(this);
        views.adImage.setOnClickListener(this);
        views.closeButton.setOnClickListener(this);
        presenter.refresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.adv_pause_view;
    }

    @Override
    protected AdPresenter getPresenter() {
        return new PauseViewPresenter();
    }

    @Override
    public void onClick(View v) {
        // Here the reporter's onAdShow runs before presenter.onClick, the reverse of the order in
        // AdvFloatView.
        if (v.getId() == R$id.adContent) {
            super.onClick(v);
            AdReporterHolder.getReporter().onAdShow(currentAd);
            presenter.onClick(currentAd);
        }
        if (v.getId() == R$id.closeButton) {
            setViewVisible(false);
        }
    }

    public void setViewVisible(boolean shown) {
        // Does nothing unless setVisible(true) was the last value recorded; this covers the close
        // button too.
        if (!this.shown) return;

        // Returns early when the view already has the requested visibility, so showing it again
        // does not choose a new item.
        if (getVisibility() == (shown ? VISIBLE : GONE))
            return;
        setVisibility(shown ? VISIBLE : GONE);

        //随机取一条 从接口返回的广告列表里面
        if (shown && this.adData != null) {
            // The event's ads list must not be empty, since Random.nextInt(0) throws
            // IllegalArgumentException.
            int randomIndex = new Random().nextInt(this.adData.getAds().size());
            currentAd = this.adData.getAds().get(randomIndex);
            bindItem(randomIndex, currentAd);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        // Only records the flag; the actual visibility changes in setViewVisible.
        this.shown = visible;
    }
}
