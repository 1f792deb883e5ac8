/*
 * Horizontal row of title views for the pager host. setTitleViews fills it and registers the row
 * as each title's click listener, forwarding clicks to a TabClickListener. updateScrollState
 * stores the pager's scroll position and redraws. dispatchDraw then passes those values to an
 * IndexDrawListener after the children are drawn, so the listener paints on top of the titles.
 */
package com.galvivo.views.view_pager;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galvivo.views.fragment.PagerTitleView;

import java.util.List;

public
 class PagerTitleScroller < T extends PagerTitleView > extends LinearLayout implements View.OnClickListener{

    private Context context;

    private int scrollPosition;
    private float scrollOffset;
    private int scrollPixels;

    private IndexDrawListener indexDrawListener;
    private TabClickListener tabClickListener;

    public PagerTitleScroller(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with the height wrapping the
        // titles.
        setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        setOrientation(HORIZONTAL);
    }

    /**
     * 更新滚动位置
     *
     * @param position     位置
     * @param scrollOffset 偏移
     * @param scrollPx     偏移px
     */
    public void updateScrollState(final int position, final float scrollOffset, final int scrollPx) {
        this.scrollPosition = position;
        this.scrollOffset = scrollOffset;
        this.scrollPixels = scrollPx;
        // invalidate leads to dispatchDraw, which is where the stored values reach the draw
        // listener.
        invalidate();
    }

    @Override
    protected void dispatchDraw( Canvas canvas) {
        super.dispatchDraw(canvas);
        if (indexDrawListener != null) {
            indexDrawListener.onIndexDraw(this, canvas, scrollPosition, scrollOffset, scrollPixels);
        }
    }

    @Override
    public void onClick( View v) {
        // Only views registered in setTitleViews get this listener, so the cast to T holds for
        // them.
        T t = (T) v;
        if (tabClickListener != null) {
            tabClickListener.onTabClick( t);
        }
    }

    public void setOnIndexDrawListener(IndexDrawListener indexDrawListener) {
        this.indexDrawListener = indexDrawListener;
    }

    /**
     * 绑定Tab 点击监听事件
     *
     * @param tabClickListener 点击监听
     */
    public void setOnTabClickListener(TabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    //Tab的填充
    public void setTitleViews( List<T> views) {
        // Old titles are removed first, so a repeated call replaces the row instead of appending
        // to it; list order becomes the order on screen.
        removeAllViews();
        for (int i = 0; i < views.size(); i++) {
            T titleView = views.get(i);
            addView(titleView);
            titleView.setOnClickListener(this);
        }
        requestLayout();
    }

    public
    interface IndexDrawListener {
        void onIndexDraw(PagerTitleScroller tabTitle, Canvas canvas, int position, float scrollOffset, int scrollPixels);
    }

    public
    interface TabClickListener< T > {
        void onTabClick(T assistView);
    }

}
