package com.galvivo.module.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.viewpager.widget.ViewPager;

import com.dytiantang.one.R;
import com.galvivo.views.MovieTitleView;
import com.galvivo.views.fragment.PagerIndicatorDrawer;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.view_pager.PagerHostLayout;
import com.galvivo.views.view_pager.PagerTitleScroller;

import java.util.List;

import app.common.AppContext;

import pager.TabPage;

import app.skin2.SkinManager;

import app.util2.Preconditions;

/**
 * Tab host for the movie player whose title strip also paints indicator strokes; it acts as the
 * painter that PagerIndicatorDrawer calls back through drawRect.
 */
public class MovieHostLayout extends PagerHostLayout<MovieTitleView> implements PagerIndicatorDrawer.IndicatorPainter {

    protected HostViews viewHolder;
    private PagerIndicatorDrawer indicator;

    public MovieHostLayout(Context context) {
        super(context);
    }

    public MovieHostLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieHostLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.movie_host_layout;
    }

    @Override
    protected void onViewInflated(View view) {
        super.onViewInflated(view);
        // The holder is built only after inflation, so viewHolder is null before onViewInflated
        // and applySkin2 checks for that.
        viewHolder = new HostViews(this);
    }

    @Override
    protected void onSetupLayout() {
        indicator = new PagerIndicatorDrawer();
    }

    @Override
    public void onIndexDraw(PagerTitleScroller controller, Canvas canvas, int index, float positionOffset, int positionOffsetPixels) {
        super.onIndexDraw(controller, canvas, index, positionOffset, positionOffsetPixels);
        // The indicator exists only after onSetupLayout, so draw passes that come earlier just
        // skip it.
        if(indicator != null) {
            indicator.setSupportScroller(controller, canvas, index, positionOffset);
            indicator.drawIndicator(this);
        }
    }

    @Override
    public void setFragments(List<TabPage> fragments) {
        super.setFragments(fragments);
        // A tab index set before the title views existed is applied once the fragments arrive; a
        // pending index of 0 is never replayed and counts as nothing pending.
        if(pendingIndex > 0) {
            setTabIndex(pendingIndex);
            pendingIndex = 0;
        }
    }

    private int pendingIndex;

    /**
     * Stores the index in the tag of the second title view. The check only asks for a non-empty
     * list, yet index 1 needs at least two titles, so a single tab throws here.
     */
    public void setTabIndex(int index) {
        if(titleViews != null && titleViews.size() > 0) {
            PagerTag pagerTag = titleViews.get(1).getPagerTag();
            pagerTag.obj = index;
            titleViews.get(1).setPagerTag(pagerTag);
        } else {
            // With no title views yet, the value waits in pendingIndex until setFragments replays
            // it.
            pendingIndex = index;
        }
    }

    public void incrementTabIndex() {
        if(titleViews != null && titleViews.size() > 0) {
            PagerTag pagerTag = titleViews.get(1).getPagerTag();
            // The cast unboxes the tag's object, so it must already hold an Integer; an unset tag
            // fails here.
            int index = (int) pagerTag.obj;
            pagerTag.obj = index + 1;
            titleViews.get(1).setPagerTag(pagerTag);
        }
    }


    private Paint linePaint;
    // 1dp的像素数，首次绘制时计算
    private int oneDp = 1;
    @Override
    public void drawRect(Canvas canvas , int l, int t, int w, int h) {

        // The paint and the one-dp size are created lazily on the first draw and then reused, so
        // later skin changes do not recolor the stroke.
        if(linePaint == null) {
            oneDp = Preconditions.dpToPx(1.0F);
            linePaint = new Paint();
            int color = SkinManager.getInstance().getColor(AppContext.getContext() , R.color.skin_detail_focous_text_color);
            linePaint.setColor(color);
            linePaint.setStrokeWidth(oneDp * 2);
            linePaint.setAntiAlias(true);
            linePaint.setStrokeCap(Paint.Cap.ROUND);
        }
        int density = oneDp;
        // short slanted stroke offset from the left edge
        canvas.drawLine(l + density * 8 , t - density * 7 , l + density * 6 + density * 8 ,  h - density * 7 , linePaint );
    }


    /**
     * Recolors the divider line and every title view; it is safe to call before inflation or
     * before any tabs exist.
     */
    public void applySkin2() {
        if (viewHolder != null) {
            viewHolder.line.setBackgroundColor(SkinManager.getInstance()
                    .getColor(AppContext.getContext(), R.color.skin_detail_divider_bg_color));
        }
        if (titleViews == null) {
            return;
        }
        for (int i = 0; i < titleViews.size(); i++) {
            titleViews.get(i).applySkin();
        }
    }

    public static class HostViews {
        public HorizontalScrollView titleScroll;
        public ViewPager viewPager;
        public View line;

        HostViews(View view) {
            this.titleScroll = view.findViewById(R.id.title_view);
            this.viewPager = view.findViewById(R.id.view_pager);
            this.line = view.findViewById(R.id.movie_host_line);
        }
    }
}
