/*
 * Lays out a horizontal row of pager title views and relays pager motion and tab clicks. A caller
 * feeds scroll progress into onPageScrolled, which stores it and requests a redraw. Each draw
 * hands the stored values to the index draw listener before the titles are drawn. A click on a
 * title first lets the title react, then notifies the tab click listener.
 */
package com.galvivo.views.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

public class PagerTitleScroller<T extends PagerTitleView> extends LinearLayout implements View.OnClickListener {
    private int position;
    private float positionOffset;
    private int positionOffsetPixels;
    private OnIndexDrawListener indexDrawListener;
    private OnTabClickListener tabClickListener;
    private Context context;

    public PagerTitleScroller(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(HORIZONTAL);
        // Lets the titles draw outside their own bounds and over the padding area.
        setClipChildren(false);
        setClipToPadding(false);
    }

    /**
     * Takes the values a page change callback reports, e.g. position 2 with offset 0.5 while
     * halfway to the next page, and only stores them; invalidate schedules the draw that passes
     * them on.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        this.positionOffsetPixels = positionOffsetPixels;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Runs before super.dispatchDraw, so whatever the listener paints lies beneath the title
        // views.
        if (indexDrawListener != null) {
            indexDrawListener.onDrawIndex(this, canvas, position, positionOffset, positionOffsetPixels);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public void onClick(View v) {
        // The cast holds for titles added through setTitleViews, since that is where this listener
        // is set.
        PagerTitleView clickTabView = (PagerTitleView) v;
        clickTabView.onTabClicked();
        if (tabClickListener != null) {
            tabClickListener.onTabClick(clickTabView);
        }
    }

    public void setOnIndexDrawListener(OnIndexDrawListener indexDrawListener) {
        this.indexDrawListener = indexDrawListener;
    }

    public void setOnTabClickListener(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    /**
     * Appends the views after any existing children and makes this row each one's click handler.
     */
    public void setTitleViews(List<T> viewList) {
        for (int i = 0; i < viewList.size(); i++) {
            T tv = viewList.get(i);
            addView(tv);
            tv.setOnClickListener(this);
        }
        requestLayout();
    }

    public interface OnIndexDrawListener {
        void onDrawIndex(PagerTitleScroller scroller, Canvas canvas, int index, float positionOffset, int positionOffsetPixels);
    }

    public interface OnTabClickListener<T> {
        void onTabClick(T tabView);

    }
}
