package com.galvivo.third.screen_lock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Base of the lock-screen views: inflates getLayoutId() into itself, then initViews(this).
 * unitSize is 1dp in pixels, the unit the items measure their moves in.
 */
public abstract class ScreenLockBaseLayout extends FrameLayout {

    protected float unitSize;

    public ScreenLockBaseLayout(Context context) {
        super(context);
        init();
    }

    public ScreenLockBaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScreenLockBaseLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        unitSize = getResources().getDisplayMetrics().density;
        if (getLayoutId() > 0) {
            LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        }
        initViews(this);
    }

    public abstract int getLayoutId();

    /**
     * Called once the layout is inflated; view is this layout.
     */
    protected void initViews(View view) {
    }

    public String getString(int resId) {
        return getResources().getString(resId);
    }
}
