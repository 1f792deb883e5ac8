/*
 * Hosts a ViewPager of fragments under a horizontally scrolling strip of tab title views, and
 * keeps the selected tab and the pager position in sync. initPage looks up the scroll view and
 * pager, creates the title scroller and adapter, registers this activity as the page-change,
 * tab-click and index-draw listener, then calls setupPages so a subclass can fill tabItems and
 * titleViews. A tab click moves the pager to the page whose pager tag name matches. Pager
 * scrolling passes progress ratios to the two title views involved, and page selection marks one
 * title as selected and scrolls the strip toward it. tabItems and titleViews are read by the same
 * index, so they must stay aligned.
 */
package com.galvivo.base;


import com.dytiantang.one.R;
import android.graphics.Canvas;
import android.os.Bundle;
import android.widget.HorizontalScrollView;

import androidx.viewpager.widget.ViewPager;

import com.galvivo.views.fragment.PagerFragmentAdapter;
import com.galvivo.views.fragment.PagerTagOwner;
import com.galvivo.views.fragment.PagerTitleScroller;
import com.galvivo.views.fragment.PagerTitleView;

import java.util.ArrayList;
import java.util.List;

import app.log2.Logger;

import utils.DensityUtil;

public abstract class BasePagerHostActivity<T extends PagerTitleView> extends com.galvivo.base.BaseActivity implements PagerTitleScroller.OnTabClickListener<T>, ViewPager.OnPageChangeListener, PagerTitleScroller.OnIndexDrawListener {
    private PagerViews views;
    private int scrollState;
    private int selectedIndex;

    private PagerFragmentAdapter pagerAdapter;

    protected PagerTitleScroller<T> titleScroller;
    protected List<T> titleViews = new ArrayList<>();
    public int pageMargin = 1;

    @Override
    protected void initPage(Bundle bundle) {
        // One dp converted to pixels; getScrollOffset scales this value.
        pageMargin = DensityUtil.dpToPx(1.0F);
        views = new PagerViews(this);
        titleScroller = new PagerTitleScroller<>(this);

        pagerAdapter = new PagerFragmentAdapter(getSupportFragmentManager());
        views.viewPager.setOnPageChangeListener(this);
        titleScroller.setOnTabClickListener(this);
        titleScroller.setOnIndexDrawListener(this);
        views.viewPager.setAdapter(pagerAdapter);
        // The scroller becomes the child of the HorizontalScrollView, so the whole title strip
        // scrolls sideways.
        views.scrollView.addView(titleScroller);

        // With clipping turned off, anything titles or indicators draw outside their own bounds
        // stays visible.
        views.scrollView.setClipChildren(false);
        views.scrollView.setClipToPadding(false);

        // Runs last, so the adapter and all listeners are already attached when the subclass adds
        // pages.
        setupPages();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_base_pager_host;
    }

    protected abstract void setupPages();

    /**
     * Holds one entry per page, in the same order as titleViews. Tabs are matched against it by
     * getPagerTag().name.
     */
    protected List<PagerTagOwner> tabItems = new ArrayList<PagerTagOwner>();

    /**
     * Draws nothing by default. Subclasses override it to paint an indicator for the given index
     * and selection ratio.
     */
    @Override
    public void onDrawIndex(PagerTitleScroller scroller, Canvas canvas, int index, float selectRatio, int drawHeight) {

    }

    /**
     * Returns minus 50 dp in pixels. For example, if pageMargin is 3 px, the offset is -150, so a
     * selected title ends up about 150 px in from the strip's left edge instead of flush against
     * it.
     */
    public int getScrollOffset() {
        return 0 - pageMargin * 50;
    }

    /**
     * When a subclass returns false, onTabClick animates only moves to a neighbouring page.
     */
    protected boolean isSmoothScroll() {
        return true;
    }

    @Override
    public void onTabClick(T titleView) {
        // The loop does not stop at the first match, so if several items share a name, each one
        // calls setCurrentItem and the last one wins.
        for (int i = 0; i < tabItems.size(); ++i) {
            if (titleView.getPagerTag().name.equals(tabItems.get(i).getPagerTag().name)) {
                // This is true for jumps of more than one page. For example, going from page 0 to
                // page 3 gives 3 > 1, so when smooth scrolling is disabled the pager jumps without
                // animation.
                boolean isOffset = Math.abs(i - views.viewPager.getCurrentItem()) > 1;
                if (!isSmoothScroll()) {
                    views.viewPager.setCurrentItem(i, !isOffset);
                } else {
                    views.viewPager.setCurrentItem(i, true);
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //滚动条动画
        titleScroller.onPageScrolled(position, positionOffset, positionOffsetPixels);
        int next_position = position + 1;
        // The current title gets the remaining share and the next title gets the offset. For
        // example, position 2 with offset 0.25 sends 0.75 to title 2 and 0.25 to title 3. The
        // bound check skips the next title on the last page.
        titleViews.get(position).onScrolling(1 - positionOffset);
        if (next_position < (titleViews.size())) {
            titleViews.get(next_position).onScrolling(positionOffset);
        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {
        Logger.debug("onPageScrolled state=" + state);
        this.scrollState = state;
    }

    @Override
    public void onPageSelected(int position) {
        selectedIndex = position;
        T titleView = titleViews.get(position);
        // Every title is first deselected and told which tag is now selected, and only then is the
        // chosen title marked. This order lets a title react to both losing and gaining selection.
        // The loop runs over tabItems.size() but indexes titleViews, so titleViews needs at least
        // that many entries.
        for (int i = 0; i < tabItems.size(); ++i) {
            titleViews.get(i).setSelected(false);
            titleViews.get(i).onPageSelected(Boolean.FALSE, tabItems.get(position).getPagerTag());
        }
        /**
         * 标题选中回调
         */
        titleView.setSelected(true);
        titleView.onPageSelected(Boolean.TRUE, tabItems.get(position).getPagerTag());
        // The scroll target always comes from titleView.getX(), whatever the index of the match.
        // Each matching name triggers the same smoothScrollTo.
        for (int i = 0; i < tabItems.size(); ++i) {
            if (titleView.getPagerTag().name.equals(tabItems.get(i).getPagerTag().name)) {
                views.scrollView.smoothScrollTo((int) titleView.getX() + getScrollOffset(), 0);
            }
        }
    }


    /**
     * Looks up the title scroll view and the pager by their ids in the activity_base_pager_host
     * layout.
     */
    static class PagerViews {
        HorizontalScrollView scrollView;
        ViewPager viewPager;

        PagerViews(BaseActivity age) {
            scrollView = age.findViewById(R.id.title_scroll_view);
            viewPager = age.findViewById(R.id.view_pager);
        }
    }
}
