package com.galvivo.views.carousel;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page listener used while looping is enabled (InfiniteCarouseView.setLoopEnabled(true)): it
 * forwards page events to the carousel, scales the pages around the current one between
 * pageScale and full size, and, when the pager rests on the first or last looped copy, jumps
 * silently to the same item in the middle so the carousel can keep scrolling either way.
 */
public class InfinitePagerListener implements ViewPager.OnPageChangeListener {

    private final InfiniteViewPagerAdapter adapter;
    private final InfiniteCarouseView carousel;
    private float pageScale = 1f;

    public InfinitePagerListener(InfiniteViewPagerAdapter adapter, InfiniteCarouseView carousel) {
        this.adapter = adapter;
        this.carousel = carousel;
    }

    public void setPageScale(float pageScale) {
        this.pageScale = pageScale;
    }

    private void scale(View view, float scale) {
        if (view == null) {
            return;
        }
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The leaving page shrinks towards pageScale while the entering one grows to full size;
        // with a scale of 1 nothing changes.
        if (pageScale != 1f) {
            float delta = 1f - pageScale;
            scale(adapter.getCachedView(position), 1f - delta * positionOffset);
            scale(adapter.getCachedView(position + 1), pageScale + delta * positionOffset);
        }
        carousel.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        if (adapter.items.isEmpty()) {
            carousel.setCurrPosition(position);
            return;
        }
        carousel.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state != ViewPager.SCROLL_STATE_IDLE) {
            return;
        }
        int size = adapter.items.size();
        int count = adapter.getCount();
        // Only a looped adapter (more pages than items) has copies to jump between.
        if (size == 0 || count <= size) {
            return;
        }
        int current = carousel.getViewPager().getCurrentItem();
        if (current == 0 || current == count - 1) {
            int target = (count / size / 2) * size + current % size;
            carousel.setCurrPosition(target);
            carousel.getViewPager().setCurrentItem(target, false);
        }
    }
}
