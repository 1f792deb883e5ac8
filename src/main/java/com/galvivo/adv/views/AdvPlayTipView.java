/*
 * Shows one picture ad from a tip presenter's group, and swaps in a random ad of that group each
 * time the host reveals the view. The presenter's setVisible call only records whether an ad may
 * be shown. setViewVisible, called by the host, applies that flag, so while the flag is false the
 * view keeps its current state. bindAdList keeps the first group and bindItem loads the chosen
 * item's picture. A tap on the picture reports the item and then hands it to the presenter's click
 * handling.
 */
package com.galvivo.adv.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.dytiantang.one.R;
import com.galvivo.adv.model.AdvItemModel;

import java.util.List;
import java.util.Random;

import app.adv.model.AdEvent;

import app.adv.controller.AdPresenter;
import app.adv.controller.TipPresenter;

import app.ad.listener.ImageLoader;
import app.ad.listener.AdReporterHolder;

public class AdvPlayTipView extends AbsAdvBaseView {
    /**
     * First group from the last non-empty bindAdList. While it is null, setViewVisible still shows
     * the view but picks no ad.
     */
    private AdEvent adGroup;
    private AdvItemModel currentItem;
    private boolean visible;
    private ViewHolder viewHolder;

    public AdvPlayTipView(Context context) {
        super(context);
    }

    public AdvPlayTipView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public AdvPlayTipView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    static class ViewHolder {
        ImageView image;

        ViewHolder(View view) {
            this.image = (ImageView) view.findViewById(R.id.iv_adv);
        }
    }

    @Override
    public void bindAdList(List<AdEvent> list) {
        if (!list.isEmpty()) {
            this.adGroup = list.get(0);
        }
    }

    @Override
    public void bindItem(int i, AdvItemModel advItemModel) {
        this.currentItem = advItemModel;
        ImageLoader.loadAdImage(this.viewHolder.image, this.currentItem.getAdPic());
    }

    @Override
    protected void initViews() {
        // bindItem writes into viewHolder.image, so the holder is built before the refresh that
        // can lead to it.
        this.viewHolder = new ViewHolder(this);
        this.viewHolder.image.setOnClickListener(this);
        presenter.refresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.adv_play_tip_view;
    }

    @Override
    protected AdPresenter getPresenter() {
        return new TipPresenter();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_adv) {
            super.onClick(view);
            AdvItemModel advItemModel = this.currentItem;
            // A tap before any item is bound only goes through the base click handling.
            if (advItemModel != null) {
                AdReporterHolder.getReporter().onAdShow(this.currentItem);
                presenter.onClick(advItemModel);
            }
        }
    }

    @Override
    public void setVisible(boolean z) {
        this.visible = z;
    }

    public void setViewVisible(boolean z) {
        if (this.visible) {
            setVisibility(z ? 0 : 8);
            // The group must hold at least one ad, since nextInt needs a positive bound. The
            // picked index is passed to bindItem as the item's position.
            if (z && this.adGroup != null) {
                // show a randomly chosen ad of the group
                int nextInt = new Random().nextInt(this.adGroup.getAds().size());
                this.currentItem = (AdvItemModel) this.adGroup.getAds().get(nextInt);
                bindItem(nextInt, this.currentItem);
            }
        }
    }
}
