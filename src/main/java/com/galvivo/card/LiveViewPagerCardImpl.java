package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.CardView2;
import com.galvivo.request.net.data.ConfigRoomCarousel;
import com.galvivo.views.carousel.CarouselCallback;
import com.galvivo.views.carousel.InfiniteCarouseView;

import java.util.ArrayList;

import app.common.RefreshListener;

/**
 * The live page's carousel (header of FragmentLiveHome): one LiveCarouseImageCardImpl per slide of
 * the stored config config.room.carousel, each opening the live room its id names. Reloaded with
 * the live list (FragmentLiveHome.onRefresh refreshes the header's RefreshListener children).
 */
public class LiveViewPagerCardImpl extends AbsCardItemView implements RefreshListener {

    private InfiniteCarouseView carouselView;

    public LiveViewPagerCardImpl(Context context) {
        super(context);
    }

    public LiveViewPagerCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveViewPagerCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.feed_view_pager_card_impl;
    }

    @Override
    protected void onViewInflated(View view) {
        carouselView = view.findViewById(R.id.carouse_view);
        carouselView.setLoopEnabled(false);
        carouselView.setAutoScrollEnabled(true);
        carouselView.setCarouseAdapter(new CarouselCallback() {
            @Override
            protected CardView2 createCardView(CardItemData data) {
                return new LiveCarouseImageCardImpl(LiveViewPagerCardImpl.this.getContext());
            }
        });
        onRefresh();
    }

    @Override
    public void bindData(CardItemData item) {

    }

    /**
     * Rereads the carousel config; without slides the card is hidden.
     */
    @Override
    public void onRefresh() {
        ConfigRoomCarousel carousel = ConfigRoomCarousel.read();
        if (carousel == null || carousel.getList() == null || carousel.getList().isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        carouselView.setData(new ArrayList<Object>(carousel.getList()), 10000);
    }
}
