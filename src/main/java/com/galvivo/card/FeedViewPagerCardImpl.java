/*
 * Feed card holding a non-looping, auto-scrolling image carousel whose entries come from the
 * stored index carousel config. Inflation builds the holder, sets up the carousel with a factory
 * that creates an image card for each entry, and then runs onRefresh. onRefresh is also the
 * refresh listener: it reads the config again, preloads each cover image, and either hides the
 * card or shows it with the new data.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.CardView2;
import com.galvivo.request.net.data.ConfigIndexCarousel;
import com.galvivo.views.carousel.CarouselCallback;
import com.galvivo.views.carousel.InfiniteCarouseView;
import com.galvivo.views.widgets.RectRelativeLayout;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.image2.InstanceHolder;

import app.common.LayoutModeHelper;
import app.common.RefreshListener;

@Deprecated
public class FeedViewPagerCardImpl extends AbsCardItemView implements RefreshListener {

    private ViewPagerHolder holder;
    private ConfigIndexCarousel carousel;

    public FeedViewPagerCardImpl(Context context) {
        super(context);
    }

    public FeedViewPagerCardImpl(Context context,  AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedViewPagerCardImpl(Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.feed_view_pager_card_impl;
    }


    @Override
    protected void onViewInflated(View view) {
        holder = new ViewPagerHolder(view);

        // Looping is off and auto scroll is on; both are set before any data arrives.
        holder.carouselView.setLoopEnabled(false);
        holder.carouselView.setAutoScrollEnabled(true);
        holder.carouselView.setCarouseAdapter(new CarouselCallback() {

            @Override
            protected CardView2 createCardView(CardItemData data) {
                // Each carousel entry gets a fresh image card built with this card's context; the
                // data argument is not used here.
                return new FeedCarouseImageCardImpl(FeedViewPagerCardImpl.this.getContext());
            }
        });

        // In compat pad layout mode the rect layout's rate is set to 0.42.
        if(LayoutModeHelper.getInstance().isCompatPad2()){
            holder.rectLayout.setmRate(0.42f);
        }

        // Called last because onRefresh uses holder.carouselView, which exists only after the
        // holder is built above.
        onRefresh();
    }

    @Override
    public void bindData(CardItemData item) {

    }

    static class ViewPagerHolder {
        InfiniteCarouseView carouselView;
        RectRelativeLayout rectLayout;
        ViewPagerHolder(View view) {
            this.carouselView =  view.findViewById(R.id.carouse_view);
            this.rectLayout =  view.findViewById(R.id.rect_layout);
        }
    }

    @Override
    public void onRefresh() {

        carousel = ConfigIndexCarousel.read();
        if(carousel==null || carousel.getList()==null || carousel.getList().isEmpty()){
            // Stays hidden until a later refresh finds data.
            setVisibility(GONE);
            return ;
        }
        ArrayList<Object> data = new ArrayList<>();
        // Each entry is copied into data and its cover is preloaded; the cast to ListBean means
        // the list must hold only that type.
        for (int i = 0; i < carousel.getList().size(); i++) {
            data.add(carousel.getList().get(i));
            Reference<Context> ctx = new WeakReference<>(getContext());
            InstanceHolder.getConfig().preload(ctx.get(),((ConfigIndexCarousel.ListBean) carousel.getList().get(i)).getCover());
        }
        // Setting the card visible here undoes a GONE left by an earlier refresh that found no
        // data.
        setVisibility(VISIBLE);
        holder.carouselView.setData(data,10000);
    }
}
