/*
 * Shows a list of dramas in a looping, auto-scrolling carousel sized from the screen width.
 * onViewInflated configures the carousel and gives it a factory that builds a portrait or
 * horizontal movie card per page. bindData sizes the pages, preloads covers and hands the items
 * over. setCardStyle picks the orientation that both of them read, so it must be called before
 * bindData.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.CardView2;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.views.carousel.CarouselCallback;
import com.galvivo.views.carousel.InfiniteCarouseView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.image2.InstanceHolder;

import util.AdSizeHelper;
import utils.CarouselUtils;

public class FeedIndexDynamicItemViewCard4 extends AbsCardItemView {
    private CarouselHolder holder;
    /**
     * false gives portrait pages, true horizontal; read at bind time and each time a page card is
     * created.
     */
    private boolean horizon = false;

    public FeedIndexDynamicItemViewCard4(Context context) {
        super(context);
    }

    public FeedIndexDynamicItemViewCard4(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedIndexDynamicItemViewCard4(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.feed_index_dynamic_view_pager_card_impl;
    }

    @Override
    protected void onViewInflated(View view) {
        this.holder = new CarouselHolder(view);
        this.holder.carousel.setLoopEnabled(true);
        this.holder.carousel.setAutoScrollEnabled(true);
        // Page changes animate over 400 ms.
        this.holder.carousel.getViewPager().setScrollDuration(400);
        this.holder.carousel.setCarouseAdapter(new CarouselCallback() {
            @Override
            protected CardView2 createCardView(CardItemData data) {
                MovieItemCardImpl cardView;
                if (horizon) {
                    cardView = new MovieItemCardOfHorizonImpl(getContext());
                } else {
                    cardView = new MovieItemCardOfPortraitImpl(getContext());
                }
                // Each page card hides its extra view, disables its rating and centers a 14 sp
                // title.
                cardView.views.extraView.setVisibility(View.GONE);
                cardView.views.ratingView.setDisableAll(true);
                cardView.views.titleView.setGravity(Gravity.CENTER);
                cardView.views.titleView.setTextSize(14);
                return cardView;
            }
        });
    }

    @Override
    public void bindData(CardItemData data) {
        // Geometry scales with screen width; at 1080 px, portrait gives height 707, margin -36 and
        // padding 332, and horizontal gives height 459, margin -45 and padding 234, because the
        // int casts truncate toward zero.
        int screenWidth = AdSizeHelper.getScreenWidth();
        if (!horizon) {
            CarouselUtils.setCarouselHeight(holder.carousel, (int) (screenWidth * 0.655f));
            holder.carousel.setPageMargin((int) (-screenWidth / 29.2f));
            holder.carousel.setPagePadding((int) (screenWidth / 3.25f));
            holder.carousel.setPageScale(0.84f);
        } else {
            CarouselUtils.setCarouselHeight(holder.carousel, (int) (screenWidth * 0.425f));
            holder.carousel.setPageMargin((int) -(screenWidth / 24f));
            holder.carousel.setPagePadding((int) (screenWidth / 4.6f));
            holder.carousel.setPageScale(0.85f);
        }
        // Expects a list of DramaBean; items without a cover are not preloaded.
        List list = (List) data.getData();

        // Items are copied into a new list for the carousel, and each cover that has an image is
        // preloaded through the image config.
        ArrayList<Object> carouseList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            carouseList.add(list.get(i));
            WeakReference<Context> context = new WeakReference<>(getContext());

            // Any element that is not a DramaBean makes this cast throw ClassCastException.
            DramaBean drama = (DramaBean) list.get(i);
            if (drama.getCoverImage() != null) {
                InstanceHolder.getConfig().preload(context.get(), drama.getCoverImage().getThumbnailPath());
            }
        }
        // scrollToNext is called only after setData, so it acts on the new items.
        this.holder.carousel.setData(carouseList, -1);
        this.holder.carousel.scrollToNext(false);
    }

    /**
     * Must be set before bindData and before any page card is created, since both read horizon.
     */
    public void setCardStyle(boolean horizon) {
        this.horizon = horizon;
    }


    /**
     * Looks up the carousel view once from the inflated layout.
     */
    static class CarouselHolder {
        InfiniteCarouseView carousel;

        CarouselHolder(View source) {
            this.carousel = source.findViewById(R.id.carouse_view);
        }
    }
}
