/*
 * ViewPager with a configurable page-change animation and a switch that disables swiping. Each
 * constructor sets a duration of 700 on a replacement scroller.
 */
package com.galvivo.views.carousel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

import widget.scroll.DurationScroller;

public class SpeedViewPager extends ViewPager {

    public SpeedViewPager(@NonNull Context context) {
        super(context);
        initScroller();
    }

    public SpeedViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    private void initScroller() {
        setScrollDuration(700);
    }

    // 通过反射替换 ViewPager 的 mScroller 以设置滚动时长
    public void setScrollDuration(int dur) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            // Each call builds a fresh scroller with an ease-out interpolator. If the field lookup
            // or assignment throws, the stack trace is printed and the pager keeps its current
            // scroller.
            DurationScroller scroller = new DurationScroller(getContext(), new LinearOutSlowInInterpolator());
            scroller.setDuration(dur);
            field.setAccessible(true);
            field.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With touch scrolling off, the pager neither intercepts nor consumes touches, so children
        // still get them and setCurrentItem still works.
        if (touchScrollable) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (touchScrollable) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    /**
     * Starts true and is toggled through the carousel's setTouchScrollable.
     */
    private boolean touchScrollable = true;

    public void setTouchScrollable(boolean touchScrollable) {
        this.touchScrollable = touchScrollable;
    }
}
