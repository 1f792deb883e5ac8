package com.galvivo.module.web;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Runs a refresh every minute, and when the clock or time zone is changed, from start until stop
 * (the web home's date and time views).
 */
class ClockTicker {

    private final Runnable refresh;
    private BroadcastReceiver receiver;

    ClockTicker(Runnable refresh) {
        this.refresh = refresh;
    }

    /** Registers once, then refreshes now. */
    void start(Context context) {
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    refresh.run();
                }
            };
            IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            context.registerReceiver(receiver, filter);
        }
        refresh.run();
    }

    /** Safe to call more than once. */
    void stop(Context context) {
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                // already unregistered
            }
            receiver = null;
        }
    }
}
