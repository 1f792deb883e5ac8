/*
 * Builds a horizontally paged set of dynamic cards, one DynamicCardPagerView per topic, and hands
 * them to the PagerHostLayout base via setFragments, with DynamicCardTitleView as the tab type.
 * onSetupLayout creates the indicator drawer. onIndexDraw feeds it the title scroller's state and
 * asks it to draw, passing this view as its painter, whose drawRect renders a short red line.
 * onRefresh forwards to every page that setTopics built.
 */
package com.galvivo.views.dynamic_card;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.dytiantang.one.R;
import com.galvivo.request.net.data.ConfigIndexTopics;
import com.galvivo.views.fragment.PagerIndicatorDrawer;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.view_pager.PagerHostLayout;
import com.galvivo.views.view_pager.PagerTitleScroller;

import java.util.ArrayList;

import app.common.RefreshListener;

import utils.DensityUtil;

public class DynamicCardHostView extends PagerHostLayout<DynamicCardTitleView> implements RefreshListener, PagerIndicatorDrawer.IndicatorPainter {

    private ViewHolder viewHolder;

    private ConfigIndexTopics topics;

    public DynamicCardHostView(Context context) {
        super(context);
    }

    public DynamicCardHostView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicCardHostView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dynamic_card_host_view;
    }

    @Override
    protected void onSetupLayout() {
        viewHolder = new ViewHolder(this);
        decorator = new PagerIndicatorDrawer();
    }

    /**
     * The field is stored even when null, but a null topic list returns early and leaves any
     * previously built pages in place.
     */
    public void setTopics(ConfigIndexTopics topics) {
        this.topics = topics;
        if(topics == null || topics.getTopicList() == null) {
            return;
        }

        // A fresh list replaces earlier pages, and page order follows topic list order; each
        // topic's name labels its tab, and the topic bean rides along as the tag object the page
        // binds.
        fragments = new ArrayList<>();
        for(int i = 0; i < this.topics.getTopicList().size(); i++) {
            DynamicCardPagerView pagerView = new DynamicCardPagerView(getContext());
            ConfigIndexTopics.TopicListBean topicListBean = this.topics.getTopicList().get(i);
            pagerView.setPagerTag(new PagerTag(topicListBean.getName(), topicListBean));

            fragments.add(pagerView);
        }
        setFragments(fragments);
    }

    /**
     * Null until onSetupLayout runs, so onIndexDraw skips the indicator before layout setup.
     */
    private PagerIndicatorDrawer decorator;

    @Override
    public void onIndexDraw(PagerTitleScroller scroller, Canvas canvas, int index, float progress, int left) {
        super.onIndexDraw(scroller, canvas, index, progress, left);

        if(decorator != null) {
            decorator.setSupportScroller(scroller, canvas, index, progress);
            decorator.drawIndicator(this);
        }
    }

    private Paint indicatorPaint;
    /**
     * Stays 1 until the first drawRect replaces it with the pixel size of 1dp.
     */
    private int oneDp = 1;

    @Override
    public void drawRect(Canvas canvas, int left, int top, int right, int bottom) {
        if(indicatorPaint == null) {
            oneDp = DensityUtil.dp2px(1.0F);
            indicatorPaint = new Paint();;
            indicatorPaint.setColor(getResources().getColor(R.color.colorRed));
            indicatorPaint.setStrokeWidth(3 * oneDp);
            indicatorPaint.setAntiAlias(true);
            indicatorPaint.setStrokeCap(Paint.Cap.ROUND);
        }

        // Reuses left as the horizontal centre of the given rect.
        left += (right-left) / 2;
        canvas.drawLine(left - 8 * oneDp, top - 3 * oneDp, left + 8 * oneDp, bottom - 3 * oneDp, indicatorPaint);
    }

    @Override
    public void onRefresh() {
        // Pages exist only after setTopics has run with a non-null list.
        if(fragments == null) {
            return;
        }

        // The cast holds because setTopics only adds DynamicCardPagerView instances.
        for(int i = 0; i < fragments.size(); i++) {
            ((DynamicCardPagerView)fragments.get(i)).onRefresh();
        }
    }

    /**
     * Looks up the title strip and pager from the inflated host layout.
     */
    class ViewHolder {

        HorizontalScrollView titleView;
        ViewPager viewPager;

        ViewHolder(View root) {
            titleView = (HorizontalScrollView) root.findViewById(R.id.title_view);
            viewPager = (ViewPager) root.findViewById(R.id.view_pager);
        }
    }
}
