package com.galvivo.module.web;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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


    private BroadcastReceiver tickReceiver;

    /**
     * Refreshes the text every minute (and when the clock or zone is changed) until release.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (tickReceiver == null) {
            tickReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    refreshTime();
                }
            };
            IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            getContext().registerReceiver(tickReceiver, filter);
        }
        refreshTime();
    }

    /**
     * Stops the refresh; safe to call more than once.
     */
    public void release() {
        if (tickReceiver != null) {
            try {
                getContext().unregisterReceiver(tickReceiver);
            } catch (IllegalArgumentException e) {
                // already unregistered
            }
            tickReceiver = null;
        }
    }
}
