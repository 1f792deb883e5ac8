package com.galvivo.module.web;

import android.content.Context;
import android.util.AttributeSet;

import com.dytiantang.one.R;
import com.galvivo.third.screen_lock.views.ScreenLockItemTimeView;

/**
 * Reuses the parent time view behaviour; only the layout differs.
 */
public class CustomTimerView  extends ScreenLockItemTimeView {
    public CustomTimerView(Context context) {
        super(context);
    }

    public CustomTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.custom_time_view;
    }

    private final ClockTicker ticker = new ClockTicker(this::refreshTime);

    /**
     * Refreshes the text every minute (and when the clock or zone is changed) until release.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ticker.start(getContext());
    }

    /**
     * Stops the refresh; safe to call more than once.
     */
    public void release() {
        ticker.stop(getContext());
    }
}
