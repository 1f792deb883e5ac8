/*
 * Hosts a ViewPager of child fragments under a horizontally scrolling strip of title views, one
 * title per PagerTagOwner. onViewReady finds both views in the root layout, creates the title
 * scroller and adapter, and wires this fragment as page and tab listener. It then calls the
 * subclass's initHeader and the onPagesChanged hook. setFragmentInfos rebuilds titles and adapter
 * data together, so titleViews and fragmentInfos share length and order, and the page callbacks
 * index both by position through currentIndex.
 */
package com.galvivo.views.fragment;

import android.graphics.Canvas;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.viewpager.widget.ViewPager;

import com.galvivo.base.BaseFragment;
import com.dytiantang.one.R;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.log2.Logger;

import util.InstanceUtils;
import utils.DensityUtil;

/**
 * 带标题栏的 ViewPager 宿主 Fragment
 *
 * @param <T> 标题视图类型
 */
public abstract class PagerHostFragment<T extends PagerTitleView> extends BaseFragment
        implements PagerTitleScroller.OnTabClickListener<T>,
        ViewPager.OnPageChangeListener, PagerTitleScroller.OnIndexDrawListener {
    protected PagerFragmentAdapter pagerAdapter;
    // 标题滚动栏
    protected PagerTitleScroller<T> titleScroller;

    protected PagerHeader header;

    protected List<T> titleViews = new ArrayList<>();

    private int scroolState;

    public int scrollPadding = 1;

    protected int currentIndex;

    protected List<PagerTagOwner> fragmentInfos = new ArrayList<>();

    @Override
    public void onContentReady() {
        super.onContentReady();
        // onPagesChanged is also called at the end of onViewReady, so overrides can see it more
        // than once.
        onPagesChanged();
    }


    @Override
    public int getLayoutId2() {
        return R.layout.fragment_pager_host;
    }

    @Override
    public void onViewReady() {

        scrollPadding = DensityUtil.dp2px(1f);
        // Without a root view, header stays null and neither the pager nor the strip is set up;
        // tab clicks, selectPage and onPageSelected need a non-null header.
        if (getRootView() != null) {
            header = new PagerHeader(getRootView());
        }

        titleScroller = new PagerTitleScroller<>((getActivity()));
        pagerAdapter = new PagerFragmentAdapter(getChildFragmentManager());

        if (header != null) {
            header.viewPager.setOnPageChangeListener(this);
        }
        titleScroller.setOnTabClickListener(this);
        titleScroller.setOnIndexDrawListener(this);
        if (header != null) {
            header.viewPager.setAdapter(pagerAdapter);
            header.scrollView.addView(this.titleScroller);
            header.scrollView.setClipChildren(false);
            header.scrollView.setClipToPadding(false);
        }
        initHeader();
        onPagesChanged();
    }


    public PagerTagOwner getCurrentFragmentInfo() {
        // When currentIndex has run past the list, it is reset to 0 and the first entry returned;
        // the list must not be empty.
        if (currentIndex < fragmentInfos.size()) {

            return fragmentInfos.get(currentIndex);
        }

        currentIndex = 0;

        return fragmentInfos.get(0);

    }

    public int getScrollOffset() {
        // This is -50 dp in pixels, since scrollPadding holds pixels per dp. At density 3 it is
        // -150, so onPageSelected leaves the selected title 150 px from the strip's left edge when
        // the scroll range allows.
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
        // Reads the title class from the direct generic superclass, so the runtime class must
        // extend PagerHostFragment with a concrete type argument; an intermediate subclass would
        // make the cast fail.
        Type type = ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];//获得第一个泛型参数的类型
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
        for (int i = 0; i < fragmentInfos.size(); i++) {
            if (v.getPagerTag().name.equals(fragmentInfos.get(i).getPagerTag().name)) {
                // skip is true when the target is more than one page away. If shouldSmoothScroll
                // returns false, going from page 0 to page 3 jumps without animation, while page 1
                // still animates. With the default true, every change animates. Each entry with a
                // matching name moves the pager, so the last match wins.
                boolean skip = Math.abs(i - header.viewPager.getCurrentItem()) > 1;
                if (!shouldSmoothScroll()) {
                    header.viewPager.setCurrentItem(i, !skip);
                } else {
                    header.viewPager.setCurrentItem(i, true);
                }
            }
        }
    }

    public void setFragmentInfos(List<PagerTagOwner> fragmentInfos) {
        this.fragmentInfos = fragmentInfos;
        // A null or empty list is stored; titles and adapter are then emptied.
        if (this.fragmentInfos == null || fragmentInfos.isEmpty()) {
            this.titleViews.clear();
            this.titleScroller.removeAllViews();
            this.pagerAdapter.setFragmentInfos(fragmentInfos);
            this.pagerAdapter.notifyDataSetChanged();
            currentIndex = 0;
            return;
        }

        this.titleViews.clear();
        for (PagerTagOwner pagerTagOwner : this.fragmentInfos) {
            this.titleViews.add(this.createTitleView(pagerTagOwner.getPagerTag(), pagerTagOwner));
        }

        this.titleScroller.setTitleViews(this.titleViews);
        this.pagerAdapter.setFragmentInfos(fragmentInfos);
        this.pagerAdapter.notifyDataSetChanged();
        // Keeps the old index inside the new list: index 4 with three pages becomes 2.
        if (currentIndex >= fragmentInfos.size()) {
            currentIndex = fragmentInfos.size() - 1;
        }
        // Called directly so the titles are restyled and the strip scrolled for the kept index
        // without waiting for a pager callback.
        onPageSelected(currentIndex);
    }

    public List<PagerTagOwner> getFragmentInfos() {
        return fragmentInfos;
    }

    public void selectPage(PagerTag pagerTag) {
        // Jumps without animation to each page whose tag name matches; a null tag does nothing.
        if (null == pagerTag) return;

        for (int i = 0; i < fragmentInfos.size(); i++) {
            if (pagerTag.name.equals(fragmentInfos.get(i).getPagerTag().name)) {
                header.viewPager.setCurrentItem(i, false);
            }
        }
    }


    public void onPagesChanged() {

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
        Logger.d("onPageScrolled positionOffset = " + positionOffset + " positionOffsetPixels = " + positionOffsetPixels);
        // The strip follows the swipe, then the two titles around the gap cross-fade. For example,
        // offset 0.25 gives the left title 0.75 and the right one 0.25. The last page has no right
        // neighbour, hence the bound check.
        this.titleScroller.onPageScrolled(position, positionOffset, positionOffsetPixels);
        //手指滑动时的偏移量（positonOffset = 0 -> 1）

        int current = position + 1;
        this.titleViews.get(position).onScrolling(1 - positionOffset);
        if (current < this.titleViews.size()) {
            this.titleViews.get(current).onScrolling(positionOffset);
        }

        updateTitleAlpha(positionOffset);

    }


    private void updateTitleAlpha(float positionOffset) {
        // Only when settled at offset 0 is the current title set to 1 and every other title reset
        // to 0, clearing values left by earlier swipes.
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
        // Each title is told the selected page's tag rather than its own, so it can compare
        // against the active page. This loop needs titleViews to be at least as long as
        // fragmentInfos.
        for (int i = 0; i < fragmentInfos.size(); i++) {

            this.titleViews.get(i).setSelected(false);
            this.titleViews.get(i).onPageSelected(Boolean.FALSE, fragmentInfos.get(position).getPagerTag());
        }

        selectedTitle.setSelected(true);

        selectedTitle.onPageSelected(Boolean.TRUE, fragmentInfos.get(position).getPagerTag());

        for (int i = 0; i < fragmentInfos.size(); i++) {
            // The selected title matches its own entry, so the strip scrolls to that title's x
            // plus the negative offset.
            if (selectedTitle.getPagerTag().name.equals(fragmentInfos.get(i).getPagerTag().name)) {
                this.header.scrollView.smoothScrollTo((int) selectedTitle.getX() + getScrollOffset(), 0);
            }
        }

    }

}
