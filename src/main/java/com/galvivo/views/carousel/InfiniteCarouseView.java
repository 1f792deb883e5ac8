/*
 * Infinite-looping carousel built on a ViewPager: the adapter repeats the data list a multiplier
 * of times, and the view auto-advances through those virtual positions. scheduleNext bumps
 * currPosition and posts a delayed message on a WeakHandler. handleMessage then moves the pager
 * there, wrapping to 0 without animation past the end, and schedules again, so at most one message
 * is queued. onPageSelected resyncs currPosition after swipes, and onPause/onResume gate the loop
 * through running. Clicks, scrolls and selections are forwarded to the CarouselCallback, which
 * also builds each card.
 */
package com.galvivo.views.carousel;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.CardView2;
import com.galvivo.base.BaseLayout;
import com.dytiantang.one.R;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.base.CardEventListener;

/**
 * 无限循环轮播
 */
public class InfiniteCarouseView extends BaseLayout implements ViewPager.OnPageChangeListener, CardEventListener {

    /**
     * Holds the SpeedViewPager found by id in the inflated layout.
     */
    static class PagerHolder {

        public SpeedViewPager pagerView;

        PagerHolder(View root) {
            pagerView = root.findViewById(R.id.view_pager);
        }
    }

    /**
     * Holds the view weakly so queued auto-scroll messages do not keep it reachable; messages that
     * arrive after it has been collected are dropped.
     */
    public static class WeakHandler extends Handler {

        private WeakReference<InfiniteCarouseView> viewRef;

        public WeakHandler(InfiniteCarouseView carouseView) {
            viewRef = new WeakReference<>(carouseView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().handleMessage(msg);
            }
        }
    }

    /**
     * Despite its name, this is the adapter's page-count multiplier: 1 normally, and 5000 after
     * setAutoScrollEnabled(true).
     */
    public int autoScrollDelay = 1;
    private WeakHandler handler;
    public PagerHolder pagerHolder;
    private InfiniteViewPagerAdapter pagerAdapter;
    private CarouselCallback carouselAdapter;
    private List<Object> dataList;
    /**
     * Delay passed to sendEmptyMessageDelayed; 0 or less, including the default -1, makes
     * scheduleNext do nothing.
     */
    private int interval = -1;
    /**
     * Cleared by onPause, which stops both handleMessage and scheduleNext from advancing.
     */
    private boolean running = true;
    /**
     * Virtual pager position: the shown page, or, after scheduleNext, the page the pending message
     * will move to; the adapter keeps cached views within three of it.
     */
    private int currPosition;
    private InfinitePagerListener pagerListener;
    private int pageMargin = 0;
    private int pagePadding = 0;
    private float pageScale = 1f;

    /**
     * True only when the handler exists and no auto-scroll message is pending, so callers neither
     * restart a running countdown nor bump currPosition twice.
     */
    private boolean isIdle() {
        if (handler == null || handler.hasMessages(fixedValue)) {
            return false;
        }
        return true;
    }


    private void handleMessage(Message msg) {
        if (running) {
            // currPosition already holds the target; past the last virtual page it jumps to 0
            // instead of animating a long scroll back.
            if (currPosition >= pagerAdapter.getCount()) {
                currPosition = 0;
                pagerHolder.pagerView.setCurrentItem(currPosition, false);
            } else {
                pagerHolder.pagerView.setCurrentItem(currPosition, true);
            }
            // Re-arms the loop with the last interval, which advances currPosition again.
            scheduleNext(interval);
        }
    }

    @Override
    public void onCardEvent(int position, Object data, AbsCardItemView eventView) {
        if (carouselAdapter != null) {
            carouselAdapter.onCardClick(position, data);
        }
    }


    public InfiniteCarouseView(Context context) {
        super(context);
    }

    public InfiniteCarouseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InfiniteCarouseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void parseAttributes(AttributeSet attrs) {
        super.parseAttributes(attrs);
        // Reads the pageMargin, pagePadding and pageScale attributes, with defaults 0, 0 and 1;
        // recycle releases the TypedArray.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.InfiniteCarouseView);
        pageMargin = (int) typedArray.getDimension(R.styleable.InfiniteCarouseView_pageMargin, 0);
        pagePadding = (int) typedArray.getDimension(R.styleable.InfiniteCarouseView_pagePadding, 0);
        pageScale = typedArray.getFloat(R.styleable.InfiniteCarouseView_pageScale, 1f);
        typedArray.recycle();
    }

    @Override
    protected void onViewInflated(View view) {
        autoScrollDelay = 1;
        pagerHolder = new PagerHolder(view);
        // The view serves as both the card factory and the card event listener for the adapter.
        pagerAdapter = new InfiniteViewPagerAdapter(this, this);
        pagerListener = new InfinitePagerListener(pagerAdapter, this);
        pagerListener.setPageScale(pageScale);
        pagerAdapter.setScale(pageScale);
        pagerAdapter.setLoopMultiplier(autoScrollDelay);
        // Three offscreen pages per side match the ±3 window that the adapter's view cache keeps
        // around currPosition.
        pagerHolder.pagerView.setOffscreenPageLimit(3);
        pagerHolder.pagerView.setAdapter(pagerAdapter);
        pagerHolder.pagerView.setPadding(pagePadding, 0, pagePadding, 0);
        pagerHolder.pagerView.setPageMargin(pageMargin);
        // By default this view, not InfinitePagerListener, receives page changes.
        setLoopEnabled(false);
        // Created last; until then isIdle reports false, so nothing is scheduled before the pager
        // is wired.
        handler = new WeakHandler(this);
    }

    /**
     * 设置页数倍数：开启时为 5000，否则为 1
     */
    public void setAutoScrollEnabled(boolean enabled) {
        // notifyDataSetChanged is required because getCount changes; currPosition is left as it
        // is.
        autoScrollDelay = enabled ? 5000 : 1;
        pagerAdapter.setLoopMultiplier(autoScrollDelay);
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * 开启时由 InfinitePagerListener 监听翻页，否则由本视图监听
     */
    public void setLoopEnabled(boolean enabled) {
        pagerHolder.pagerView.setOnPageChangeListener(enabled ? pagerListener : this);
    }

    /**
     * 创建卡片
     */
    public CardView2 createCard(CardItemData cardData) {
        // Called by the adapter for each page, so setCarouseAdapter must have been called before
        // any page is built.
        return carouselAdapter.createCardView(cardData);
    }

    /**
     * Manual advance that wraps to 0 past the last virtual page; it leaves any pending auto-scroll
     * message alone.
     */
    public void scrollToNext(boolean smooth) {
        currPosition++;
        if (currPosition >= pagerAdapter.getCount()) {
            currPosition = 0;
        }
        pagerHolder.pagerView.setCurrentItem(currPosition, smooth);
    }


    protected void scheduleNext(int delay) {
        // Only a positive delay while running has any effect: it stores the delay, advances the
        // target and replaces any pending message.
        if (delay > 0 && running) {
            this.interval = delay;
            currPosition++;
            handler.removeMessages(fixedValue);
            handler.sendEmptyMessageDelayed(fixedValue, delay);
        }
    }

    /**
     * 设置数据
     */
    public void setData(List<Object> dataList, int interval) {
        this.dataList = dataList;
        this.interval = interval;
        // Wraps each item together with its data index as position.
        List<CardItemData> carouselItems = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            CardItemData cardItemData = new CardItemData(0, dataList.get(i));
            cardItemData.position = i;
            carouselItems.add(cardItemData);
        }
        pagerAdapter.setItems(carouselItems);
        pagerAdapter.notifyDataSetChanged();
        // Start page is size × (multiplier / 10) in integer division. With 4 items and multiplier
        // 5000 it is 4 × 500 = 2000, leaving room to swipe backward; with multiplier 1 it is 0.
        currPosition = carouselItems.size() * (autoScrollDelay / 10);
        pagerHolder.pagerView.setCurrentItem(currPosition, false);
        // Starts the loop only if none is pending; the cast leaves an int unchanged.
        if (isIdle()) {
            scheduleNext((int) interval);
        }
    }

    public int getCurrPosition() {
        return currPosition;
    }

    /**
     * The what code of auto-scroll messages; onPause removes the same value written as a literal
     * 1.
     */
    private final int fixedValue = 1;


    @Override
    public int getLayoutId() {
        return R.layout.infinite_carouse_view;
    }

    public SpeedViewPager getViewPager() {
        return pagerHolder.pagerView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes auto-scroll on reattach if no message is pending.
        if (isIdle()) {
            scheduleNext(interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (carouselAdapter != null) {
            carouselAdapter.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // Follows swipes and programmatic moves, so the next auto-scroll continues from here.
        currPosition = position;
        // Modulo maps the virtual page to a data index; for example, page 2001 with 4 items is
        // index 1. The cached view can be null if none is stored for that position.
        int currIdx = position % pagerAdapter.items.size();
        if (carouselAdapter != null) {
            carouselAdapter.onCardSelected(pagerAdapter.getCachedView(position), pagerAdapter.items.get(currIdx));
        }
    }


    /**
     * running blocks rescheduling, and the already queued message is removed.
     */
    public void onPause() {
        running = false;
        if (handler != null) {
            handler.removeMessages(1);
        }
    }

    public void onResume() {
        running = true;
        if (isIdle()) {
            scheduleNext(interval);
        }
    }

    public void setCarouseAdapter(CarouselCallback callback) {
        carouselAdapter = callback;
    }

    public void setCurrPosition(int position) {
        this.currPosition = position;
    }

    /**
     * Updates the field and applies it to the pager at once.
     */
    public void setPageMargin(int pageMargin) {
        this.pageMargin = pageMargin;
        pagerHolder.pagerView.setPageMargin(pageMargin);
    }

    public void setPagePadding(int pagePadding) {
        this.pagePadding = pagePadding;
        pagerHolder.pagerView.setPadding(pagePadding, 0, pagePadding, 0);
    }

    /**
     * The listener uses the new scale at once, but the adapter applies it only to pages created
     * afterwards.
     */
    public void setPageScale(float pageScale) {
        this.pageScale = pageScale;
        pagerListener.setPageScale(pageScale);
        pagerAdapter.setScale(pageScale);
    }

    /**
     * When false the pager ignores swipes, while auto-scroll still moves it.
     */
    public void setTouchScrollable(boolean scrollable) {
        pagerHolder.pagerView.setTouchScrollable(scrollable);
    }
}
