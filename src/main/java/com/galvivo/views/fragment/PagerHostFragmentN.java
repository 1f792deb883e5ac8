/*
 * Hosts a ViewPager of child fragments described by PagerFragmentInfo entries, under a
 * horizontally scrolling strip with one title view per entry. onViewReady looks up both views in
 * the root layout, builds the title scroller and PagerFragmentAdapterN, registers this fragment
 * for page changes and tab clicks, then calls the subclass's initHeader. setPagerInfos rebuilds
 * titles and adapter data together so both lists share length and order, and the page callbacks
 * index them by position through currentIndex.
 */
package com.galvivo.views.fragment;

import android.graphics.Canvas;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.viewpager.widget.ViewPager;

import com.galvivo.base.BaseFragment;
import com.dytiantang.one.R;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import app.log2.Logger;

import util.InstanceUtils;
import utils.DensityUtil;

/**
 * 带标题栏的 ViewPager 宿主 Fragment，页面由 PagerFragmentInfo 描述
 *
 * @param <T> 标题视图类型
 */
public abstract class PagerHostFragmentN<T extends PagerTitleView> extends BaseFragment
        implements PagerTitleScroller.OnTabClickListener<T>,
        ViewPager.OnPageChangeListener, PagerTitleScroller.OnIndexDrawListener {
    protected PagerFragmentAdapterN pagerAdapter;
    // 标题滚动栏
    protected PagerTitleScroller<T> titleScroller;

    protected PagerHeader header;

    protected List<T> titleViews = new ArrayList<>();

    private int scroolState;


    public int scrollPadding = 1;

    protected int currentIndex;

    protected List<PagerFragmentInfo> pagerInfos = new ArrayList<>();

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_pager_host;
    }

    @Override
    public void onViewReady() {


        scrollPadding = DensityUtil.dp2px(1f);

        // Built unconditionally, so the root view must exist by this point.
        header = new PagerHeader(getRootView());


        titleScroller = new PagerTitleScroller<>((getActivity()));
        pagerAdapter = new PagerFragmentAdapterN(getChildFragmentManager());

        header.viewPager.setOnPageChangeListener(this);
        titleScroller.setOnTabClickListener(this);
        titleScroller.setOnIndexDrawListener(this);
        header.viewPager.setAdapter(pagerAdapter);
        header.scrollView.addView(this.titleScroller);
        header.scrollView.setClipChildren(false);
        header.scrollView.setClipToPadding(false);
        initHeader();


    }

    /**
     * This is -50 dp in pixels, as scrollPadding holds pixels per dp; at density 2 it is -100.
     */
    public int getScrollOffset() {
        return ((-50) * scrollPadding);
    }

    @Override
    public void onDrawIndex(PagerTitleScroller scroller, Canvas canvas, int itemIndex, float positionOffset, int positionOffsetPixels) {


    }


    protected abstract void initHeader();

    public class PagerHeader {
        public HorizontalScrollView scrollView;
        public ViewPager viewPager;

        PagerHeader(View rootView) {
            this.scrollView = (HorizontalScrollView) rootView.findViewById(R.id.title_view);
            this.viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        }
    }


    protected T createTitleView(PagerTag pageTag, Object pager) {
        // The title class comes from the direct generic superclass, so the runtime class must
        // extend PagerHostFragmentN with a concrete type argument.
        java.lang.reflect.Type type = ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];//获得第一个泛型参数的类型
        PagerTitleView titleView = (PagerTitleView) InstanceUtils.newInstance((Class) type, getContext());
        titleView.setPagerTag(pageTag);
        titleView.setPager(pager);
        return (T) titleView;
    }

    protected boolean shouldSmoothScroll() {
        return true;
    }

    /**
     * 对应的标题被点击的回调事件
     */
    @Override
    public void onTabClick(T v) {
        for (int i = 0; i < pagerInfos.size(); i++) {
            if (v.getPagerTag().name.equals(pagerInfos.get(i).pagerTag.name)) {
                // When shouldSmoothScroll returns false, a jump of two or more pages, say 1 to 4,
                // skips the animation while a neighbouring page still animates. By default every
                // change animates. With duplicate names, each match moves the pager and the last
                // one wins.
                boolean skip = Math.abs(i - header.viewPager.getCurrentItem()) > 1;
                if (!shouldSmoothScroll()) {
                    header.viewPager.setCurrentItem(i, !skip);
                } else {
                    header.viewPager.setCurrentItem(i, true);
                }
            }
        }
    }

    public void setPagerInfos(List<PagerFragmentInfo> pagerInfos) {
        // Must follow onViewReady, which creates titleScroller and pagerAdapter.
        this.pagerInfos = pagerInfos;
        // A null or empty list is stored; titles and adapter are then emptied.
        if (this.pagerInfos == null || pagerInfos.isEmpty()) {
            this.titleViews.clear();
            this.titleScroller.removeAllViews();
            pagerAdapter.setPagerInfos(pagerInfos);
            pagerAdapter.notifyDataSetChanged();
            currentIndex = 0;
            return;
        }

        this.titleViews.clear();

        for (PagerFragmentInfo pagerFragmentInfo : this.pagerInfos) {

            // Each title keeps its PagerFragmentInfo as the pager object, along with its tag.
            this.titleViews.add(this.createTitleView(pagerFragmentInfo.pagerTag, pagerFragmentInfo));
        }

        // A previous index of 5 with three pages is then reselected as min(5, 2) = 2.
        this.titleScroller.setTitleViews(this.titleViews);
        pagerAdapter.setPagerInfos(pagerInfos);
        pagerAdapter.notifyDataSetChanged();
        // Reselects the previous index, kept within the new list.
        onPageSelected(Math.min(currentIndex, this.titleViews.size() - 1));

    }

    /**
     * 该方法是在ViewPager的滚动状态发生变化时调用
     * 当用户刚开始拖动ViewPager时    SCROLL_STATE_DRAGGING
     * 当用户放开ViewPager，ViewPager处于滚动状态时  SCROLL_STATE_SETTLING
     * 当ViewPager滚动结束后  SCROLL_STATE_IDLE
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        Logger.d("onPageScrolled state=" + state);
        scroolState = state;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.titleScroller.onPageScrolled(position, positionOffset, positionOffsetPixels);
        //手指滑动时的偏移量（positonOffset = 0 -> 1）

        int current = position + 1;
        // Offset 0.4 leaves the left title at 0.6 and the right one at 0.4; the last page has no
        // right neighbour, hence the bound check.
        this.titleViews.get(position).onScrolling(1 - positionOffset);


        if (current < this.titleViews.size()) {
            this.titleViews.get(current).onScrolling(positionOffset);
        }
        updateTitleAlpha(positionOffset);
    }


    private void updateTitleAlpha(float positionOffset) {
        // At offset 0 the pager is settled, so the title at currentIndex is set to 1 and every
        // other title reset to 0.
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
     * 当ViewPager跳至相应的page时，回调通知
     */
    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        T selectedTitle = this.titleViews.get(position);
        // Every title receives the selected page's tag rather than its own; titleViews must be at
        // least as long as pagerInfos.
        for (int i = 0; i < pagerInfos.size(); i++) {

            this.titleViews.get(i).setSelected(false);
            this.titleViews.get(i).onPageSelected(Boolean.FALSE, pagerInfos.get(position).pagerTag);
        }
        selectedTitle.setSelected(true);
        selectedTitle.onPageSelected(Boolean.TRUE, pagerInfos.get(position).pagerTag);

        for (int i = 0; i < pagerInfos.size(); i++) {
            if (selectedTitle.getPagerTag().name.equals(pagerInfos.get(i).pagerTag.name)) {
                // Scrolls the strip so the selected title sits at its x plus the negative offset.
                this.header.scrollView.smoothScrollTo((int) selectedTitle.getX() + getScrollOffset(), 0);
            }
        }

    }
}
