package com.galvivo.third.screen_lock.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Holds the lock page and its items; the page slides by ScreenLockScrollingBehavior. Fades with
 * the slide (the activity sets its alpha).
 */
public class ScreenLockCoordinatorLayout extends CoordinatorLayout {

    public ScreenLockCoordinatorLayout(Context context) {
        super(context);
    }

    public ScreenLockCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenLockCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
