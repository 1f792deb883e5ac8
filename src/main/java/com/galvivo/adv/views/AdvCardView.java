/*
 * Shows the card ad slot, either as one third-party ad handed to ThirdAdvAdapter or as an
 * auto-scrolling carousel of the current event's items, each drawn by AdvItemViewImpl. The choice
 * is made from the first item's adSource. The event comes from presenter.getCurrent(), not from
 * the list passed to bindAdList. For local ads, onMeasure derives the height from the event's
 * height-to-width ratio.
 */
package com.galvivo.adv.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.CardView2;
import com.galvivo.adv.R$id;
import com.dytiantang.one.R;
import com.galvivo.adv.ThirdAdvAdapter;
import com.galvivo.adv.model.AdvItemModel;
import com.galvivo.adv.views.cards.AdvItemViewImpl;
import com.galvivo.views.carousel.CarouselCallback;
import com.galvivo.views.carousel.InfiniteCarouseView;

import java.util.ArrayList;
import java.util.List;

import app.adv.model.AdEvent;

import app.adv.controller.AdPresenter;
import app.adv.controller.CardAdvPresenter;

import utils.ListUtils;

public class AdvCardView extends AbsAdvBaseView {
    static class CarouselViews {
        InfiniteCarouseView carousel;

        CarouselViews(View view) {
            carousel = view.findViewById(R$id.adContent);
        }
    }

    private CarouselViews carouselViews;

    public AdvCardView(Context context) {
        super(context);
    }

    public AdvCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindAdList(List<AdEvent> adList) {
        // adList only gates the call; the items shown come from the presenter's current event.
        if (adList.isEmpty()) return;
        //广告数据  轮播/第三方广告
        AdEvent parentAd = presenter.getCurrent();
        if (parentAd == null || ListUtils.isEmpty(parentAd.getAds())) return;
        List<AdvItemModel> adItems = parentAd.getAds();
        AdvItemModel adModel = adItems.get(0);
        // The first item decides for the whole event. removeAllViews drops the inflated children,
        // the carousel among them, before the third-party ad is shown in this layout.
        if (adModel.getAdSource() > 0) {
            removeAllViews();
            ThirdAdvAdapter.Companion.getInstance().show(adModel, this);
        } else {
            // A new carousel adapter is set on every bind; each card is a fresh AdvItemViewImpl.
            carouselViews.carousel.setCarouseAdapter(new CarouselCallback() {

                @Override
                protected CardView2 createCardView(CardItemData cardData) {
                    return new AdvItemViewImpl(getContext());
                }

                @Override
                protected void onCardClick(int position, Object data) {
                    // The base onClick passes this null view on to the proxy listener, so a proxy
                    // set on a card view receives null.
                    AdvCardView.super.onClick(null);
                    presenter.onClick((AdvItemModel) data);
                }
            });

            // Copies every item of the event into an Object list, the element type setData
            // accepts.
            List<Object> data = new ArrayList<>();
            for (int i = 0; i < parentAd.getAds().size(); ++i) {
                data.add(parentAd.getAds().get(i));
            }
            carouselViews.carousel.setData(data, -1);
        }
    }

    @Override
    public void bindItem(int index, AdvItemModel data) {
        carouselViews.carousel.scrollToNext(data.getAdStyle() == 1);
    }

    @Override
    protected void initViews() {
        carouselViews = new CarouselViews(this);
        // Auto-scrolling is on and touch scrolling is off, so the carousel moves only by itself
        // and through bindItem. refresh runs last, once the carousel is ready.
        carouselViews.carousel.setAutoScrollEnabled(true);
        carouselViews.carousel.setTouchScrollable(false);
        presenter.refresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.adv_card_view;
    }

    @Override
    protected AdPresenter getPresenter() {
        return new CardAdvPresenter();
    }

    @Override
    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AdEvent adEvent = presenter.getCurrent();
        if (adEvent != null && !ListUtils.isEmpty(adEvent.getAds())) {
            AdvItemModel adModel = adEvent.getAds().get(0);
            if (adModel.getAdSource() == 0 && adEvent.getHeight() > 0 && adEvent.getWidth() > 0) {
                // Example: an event 300 high and 600 wide gives a ratio of 0.5, and a width of
                // 1080 px becomes an exact height of 540 px. Third-party ads and events without
                // both sizes keep the height spec they were given.
                float ratio = (float) adEvent.getHeight() / adEvent.getWidth();
                int w = (int) (MeasureSpec.getSize(widthMeasureSpec) * ratio);
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
