package com.galvivo.utils.swip;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import swipe.SwipeListener;

/**
 * Swipe-back settings of one activity (builder style: each setter returns this). The settings
 * are passed to the {@link SwipeBackLayout} that wraps the activity's content.
 */
public class SwipeBackConfig {

    /**
     * Decides per touch whether the swipe may start. Implement either allowSwipe/consumeTouch or
     * filterTouch/interceptTouch (the older names); the layout calls allowSwipe and consumeTouch.
     */
    public interface SwipeTouchFilter {
        /** True when the gesture may be handled as a swipe. */
        default boolean allowSwipe(MotionEvent event) {
            return filterTouch(event);
        }

        /** True when the layout should take the touch outright. */
        default boolean consumeTouch(MotionEvent event) {
            return interceptTouch(event);
        }

        default boolean filterTouch(MotionEvent event) {
            return true;
        }

        default boolean interceptTouch(MotionEvent event) {
            return false;
        }
    }

    private Activity activity;
    private final SwipeBackLayout layout;

    SwipeBackConfig(Activity activity) {
        this.activity = activity;
        this.layout = new SwipeBackLayout(activity);
    }

    Activity getActivity() {
        return activity;
    }

    void onPostCreate() {
        if (activity != null) {
            layout.attachToActivity(activity);
        }
    }

    void release() {
        layout.clearListeners();
        activity = null;
    }

    /** The layout that holds the activity's content; moving it moves the whole page. */
    public View getView() {
        return layout;
    }

    public SwipeBackConfig setSwipeBackEnabled(boolean enabled) {
        layout.setSwipeEnabled(enabled);
        return this;
    }

    public SwipeBackConfig setEnabled(boolean enabled) {
        return setSwipeBackEnabled(enabled);
    }

    public SwipeBackConfig setTouchFilter(SwipeTouchFilter filter) {
        layout.setTouchFilter(filter);
        return this;
    }

    /** Colour drawn over the page beneath, faded out as the swipe proceeds. */
    public SwipeBackConfig setScrimColor(int color) {
        layout.setScrimColor(color);
        return this;
    }

    public SwipeBackConfig setBackgroundColor(int color) {
        return setScrimColor(color);
    }

    /** Fraction of the width past which a released swipe closes the page. */
    public SwipeBackConfig setSwipeThreshold(float threshold) {
        layout.setThreshold(threshold);
        return this;
    }

    public SwipeBackConfig setSlideThreshold(float threshold) {
        return setSwipeThreshold(threshold);
    }

    /** True: the swipe has to start at the left edge; false: anywhere on the page. */
    public SwipeBackConfig setEdgeOnly(boolean edgeOnly) {
        layout.setEdgeOnly(edgeOnly);
        return this;
    }

    public SwipeBackConfig setShadowEnabled(boolean enabled) {
        layout.setShadowEnabled(enabled);
        return this;
    }

    /** Duration in ms of the animation that finishes or cancels a released swipe. */
    public SwipeBackConfig setAnimDuration(int duration) {
        layout.setDuration(duration);
        return this;
    }

    public SwipeBackConfig setDuration(int duration) {
        return setAnimDuration(duration);
    }

    public SwipeBackConfig addListener(SwipeListener listener) {
        layout.addListener(listener);
        return this;
    }

    /** The activity itself listens when it implements {@link SwipeListener}. */
    public SwipeBackConfig setActivity(Activity activity) {
        if (activity instanceof SwipeListener) {
            layout.addListener((SwipeListener) activity);
        }
        return this;
    }

    public void enableSwipe(SwipeListener listener) {
        layout.addListener(listener);
    }

    public void disableSwipe(SwipeListener listener) {
        layout.removeListener(listener);
    }
}
