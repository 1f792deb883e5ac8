/*
 * Runs the VIP center carousel: a looping, auto-scrolling InfiniteCarouseView of
 * VipsCarouseImageCardImpl pages with a dot indicator underneath. onViewInflated sets up the
 * carousel and its callback and then calls onRefresh. onRefresh reads ConfigVipCarousel, hides the
 * whole card when there are no entries, preloads each cover and hands the entries to the carousel.
 * bindData is unused; the config is the only source of content.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.CardView2;
import com.galvivo.request.net.data.ConfigVipCarousel;
import com.galvivo.views.carousel.CarouselCallback;
import com.galvivo.views.carousel.InfiniteCarouseView;
import com.galvivo.views.widgets.CustomIndexDotView;

import java.util.ArrayList;

import app.image2.InstanceHolder;

import app.common.RefreshListener;

/**
 * vip 会员中心轮播模块
 */
public class VipsViewPagerCardImpl extends AbsCardItemView implements RefreshListener {

    static class VipsViewPagerHolder {
        InfiniteCarouseView carouselView;
        CustomIndexDotView indexDotView;

        VipsViewPagerHolder(View view) {
            this.carouselView = view.findViewById(R.id.carouse_view);
            this.indexDotView = view.findViewById(R.id.custom_index_view);
        }
    }

    private VipsViewPagerHolder holder;
    private ConfigVipCarousel carousel;

    public VipsViewPagerCardImpl(Context context) {
        super(context);
    }

    public VipsViewPagerCardImpl(Context context, AttributeSet set) {
        super(context, set);
    }

    public VipsViewPagerCardImpl(Context context, AttributeSet set, int i) {
        super(context, set, i);
    }

    @Override
    protected void onViewInflated(View view) {
        holder = new VipsViewPagerHolder(view);
        holder.carouselView.setLoopEnabled(true);
        holder.carouselView.setAutoScrollEnabled(true);
        holder.carouselView.setCarouseAdapter(
                new CarouselCallback() {
                    @Override
                    protected CardView2 createCardView(CardItemData data) {
                        // Each page is a fresh VipsCarouseImageCardImpl, which binds its own entry
                        // and handles its own taps.
                        return new VipsCarouseImageCardImpl(getContext());
                    }

                    @Override
                    protected void onCardSelected(View cardView, CardItemData data) {
                        super.onCardSelected(cardView, data);
                        // The selected card's position moves the indicator, so the dots follow
                        // looping and auto-scroll too.
                        holder.indexDotView.setCurrentIndex(data.position);
                    }
                });
        // Runs the first load as soon as the holder and the callback are ready.
        onRefresh();
    }

    @Override
    public void bindData(CardItemData cardItemData) {}

    @Override
    protected int getLayoutId() {
        return R.layout.vips_view_pager_card_impl;
    }

    @Override
    public void onRefresh() {
        carousel = ConfigVipCarousel.read();
        // With no config or no entries, the whole module is hidden. A later refresh that has data
        // makes it visible again.
        if (carousel == null || carousel.getList() == null || carousel.getList().isEmpty()) {
            this.setVisibility(View.GONE);
            return;
        }
        this.setVisibility(View.VISIBLE);
        ArrayList<Object> datas = new ArrayList<>();
        for (int i = 0; i < carousel.getList().size(); i++) {
            datas.add(carousel.getList().get(i));
            // Starts fetching every cover up front rather than when a page scrolls into view.
            InstanceHolder.getConfig()
                    .preload(
                            getContext(),
                            ((ConfigVipCarousel.ListBean) carousel.getList().get(i)).getCover());
        }
        holder.carouselView.setData(datas, 10000);
        // There is one dot per entry; for example, 3 carousel entries give a maximum index of 3.
        holder.indexDotView.setMaxIndex(datas.size());
    }
}
