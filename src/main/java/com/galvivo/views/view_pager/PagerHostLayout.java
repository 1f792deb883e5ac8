/*
 * Hosts a ViewPager of TabPage views together with a row of tab titles, one title of type T per
 * page, and keeps the two in step. setFragments builds the titles by reflection and hands them to
 * a PagerTitleScroller, and hands the pages to a PagerLayoutAdapter. The ViewPager then reports
 * scrolling and selection back here, which drives each title's onScrolling progress and selected
 * state, while a tab click moves the pager. All wiring happens in onViewInflated, so setFragments
 * and the callbacks rely on it having run first. Subclasses finish setup in onSetupLayout and may
 * draw over the titles through onIndexDraw.
 */
package com.galvivo.views.view_pager;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.viewpager.widget.ViewPager;

import com.galvivo.base.BaseLayout;
import com.dytiantang.one.R;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleView;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import pager.TabPage;

import utils.DensityUtil;
import util.InstanceUtils;

/**
 * Subclasses must extend this class directly with a concrete title class for T, because
 * createTitle reads that type argument from the generic superclass at run time.
 */
public abstract
class PagerHostLayout < T extends PagerTitleView > extends BaseLayout implements PagerTitleScroller. TabClickListener < T > , ViewPager. OnPageChangeListener, PagerTitleScroller. IndexDrawListener {

    protected PagerLayoutAdapter pagerAdapter;//Pager适配器
    protected PagerTitleScroller < T > titleScroller;// tab栏滚动条

    /**
     * Title views in the same order as fragments: index i of one belongs to index i of the other,
     * which onPageSelected and onPageScrolled rely on.
     */
    protected List < T > titleViews;
    public List < TabPage > fragments;

    protected PagerHolder pagerHolder;

    /**
     * Index of the selected page, set by onPageSelected and reset to 0 when pages are cleared or
     * when getCurrentFragment finds it out of range.
     */
    protected int currentIndex = 0;

    /**
     * Holds DensityUtil.dp2px(1) once onViewInflated runs; getScrollerOffset scales it.
     */
    public int density3 = 1;

    public PagerHostLayout(Context context) {
        super(context);
    }

    public PagerHostLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerHostLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Acts only when the offset is exactly 0, meaning the pager has come to rest. The tab at
     * currentIndex is set to full progress 1 and every other tab to 0, which clears partial values
     * left over from the scroll.
     */
    private void resetTabScrolls(float positionOffset) {
        if (positionOffset == 0) {
            titleViews.get(currentIndex).onScrolling(1);
            for (int i = 0; i < titleViews.size(); i++) {
                if (currentIndex != i) {
                    titleViews.get(i).onScrolling(0);
                }
            }
        }
    }

    /**
     * Empty here. It is called from the scroller's dispatchDraw after the titles are drawn, so an
     * override can paint an indicator over them using the position, offset and pixels of the last
     * scroll.
     */
    @Override
    public void onIndexDraw(PagerTitleScroller scrollerTitle, Canvas canvas, int position, float scrollOffset, int scrollPixels) {
    }

    /**
     * Order matters: the holder must find the pager and tab container before listeners and the
     * adapter are attached. onSetupLayout is called last so subclasses see a fully wired layout
     * with empty lists.
     */
    @Override
    protected void onViewInflated(View view) {
        titleViews = new ArrayList < > ();
        fragments = new ArrayList < > ();
        density3 = DensityUtil.dp2px(1);
        pagerHolder = new PagerHolder(this);
        titleScroller = new PagerTitleScroller < > (getContext());
        pagerAdapter = new PagerLayoutAdapter();
        pagerHolder.viewPager.setOnPageChangeListener(this);
        titleScroller.setOnTabClickListener(this);
        titleScroller.setOnIndexDrawListener(this);
        pagerHolder.viewPager.setAdapter(pagerAdapter);
        // The scroller is placed inside the horizontal scroll container, so a title row wider than
        // the screen can scroll sideways.
        pagerHolder.tabScroll.addView(titleScroller);
        onSetupLayout();
    }

    protected abstract void onSetupLayout();

    /**
     * 创建Pager标题
     *
     * @param pagerTag 参数
     * @return 标题视图
     */
    protected T createTitle(PagerTag pagerTag, Object pager) {
        // Takes the first type argument of the runtime class's direct superclass and instantiates
        // it with the context through InstanceUtils. For example, a subclass declared as extending
        // PagerHostLayout<MyTitle> yields MyTitle.
        @SuppressWarnings( "unchecked" )
        Class < T > vClz = (Class < T > )((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        T t = (T) InstanceUtils.newInstance(vClz, getContext());
        // The title keeps both the page's tag, whose name onTabClick matches against, and the page
        // itself.
        t.setPagerTag(pagerTag);
        t.setPager(pager);
        return t;
    }

    /**
     * 设置当前Pager的页面
     *
     * @param pageFragments 页面布局
     */
    public void setFragments(List < TabPage > pageFragments) {
        // The list is stored even when null or empty; titles and adapter are then emptied.
        this.fragments = pageFragments;
        // A non-empty list rebuilds one title per page, refreshes the adapter, then reselects the
        // previous currentIndex so the same position stays highlighted. A null or empty list
        // clears titles and pages and resets the index to 0.
        if (pageFragments != null && !pageFragments.isEmpty()) {
            titleViews.clear();
            for (TabPage baseFragment: fragments) {
                T title = createTitle(baseFragment.getLayoutTag(), baseFragment);
                titleViews.add(title);
            }
            titleScroller.setTitleViews(titleViews);
            pagerAdapter.setItems(fragments);
            pagerAdapter.notifyDataSetChanged();
            onPageSelected(currentIndex);
        } else {
            titleViews.clear();
            titleScroller.setTitleViews(titleViews);
            pagerAdapter.setItems(new ArrayList < TabPage > ());
            pagerAdapter.notifyDataSetChanged();
            currentIndex = 0;
        }

    }

    /**
     * Pager的标题回调事件
     */
    @Override
    public void onTabClick(T pagerTitle) {
        // Moves the pager to each page whose tag name equals the clicked title's tag name. The
        // loop does not stop at the first match, so with duplicate names the last matching index
        // wins.
        for (int i = 0; i < fragments.size(); i++) {
            if (pagerTitle.getPagerTag().name.equals(fragments.get(i).getLayoutTag().name)) {
                pagerHolder.viewPager.setCurrentItem(i);
            }
        }
    }

    /**
     * 获取当前页面的Fragment
     *
     * @return 返回当前Fragment
     */
    public TabPage getCurrentFragment() {
        // Past the end it falls back to the first page and resets currentIndex; for example, index
        // 3 with two pages returns page 0.
        if (currentIndex < fragments.size()) {
            return fragments.get(currentIndex);
        } else {
            currentIndex = 0;
            return fragments.get(0);
        }
    }

    @Override
    public
    int getLayoutId() {
        return R.layout.pager_host_layout;
    }

    /**
     * Negative fifty times density3; for example, if density3 is 3 the result is -150.
     */
    public int getScrollerOffset() {
        return density3 * -50;
    }

    public ViewPager getViewPager() {
        return pagerHolder.viewPager;
    }

    /**
     * ViewPager的滑动回调事件
     * -------------------------------------------------------------------------------------------start
     */
    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        // The scroller only stores these values and redraws, which is how they reach onIndexDraw.
        titleScroller.updateScrollState(position, offset, offsetPixels);
        int next = position + 1;
        // Splits progress between the leaving and arriving tabs: with position 1 and offset 0.25,
        // tab 1 gets 0.75 and tab 2 gets 0.25. The last tab has no next one.
        titleViews.get(position).onScrolling(1 - offset);
        if (next < titleViews.size()) {
            titleViews.get(next).onScrolling(offset);
        }
        // At rest the offset is 0, and resetTabScrolls then snaps every tab to 0 or 1.
        resetTabScrolls(offset);
    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        T t = titleViews.get(position);
        // Every title is first deselected and told false along with the newly selected page's tag;
        // only then is the chosen title marked selected, so exactly one ends selected. The loop
        // runs over fragments.size(), which equals titleViews.size() after setFragments.
        for (int i = 0; i < fragments.size(); i++) {
            titleViews.get(i).setSelected(false);
            titleViews.get(i).onPageSelected(false, fragments.get(position).getLayoutTag());
        }
        t.setSelected(true);
        t.onPageSelected(true, fragments.get(position).getLayoutTag());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * ViewPager的滑动回调事件
     * ------------------------------------------------------------------------------------------end
     */
    public static class PagerHolder {
        public HorizontalScrollView tabScroll;
        public ViewPager viewPager;

        /**
         * Looks both views up in the given view's hierarchy. The host passes itself, so tab_scroll
         * and view_pager must be in its inflated layout, or findViewById leaves the fields null.
         */
        PagerHolder(View itemView) {
            tabScroll = itemView.findViewById(R.id.tab_scroll);
            viewPager = itemView.findViewById(R.id.view_pager);
        }
    }
}
