package com.galvivo.third.screen_lock.views;

import android.content.Context;
import android.util.AttributeSet;

import screen.ScreenState;

/**
 * Battery icon in the full-screen player's controls, fed with the last battery state the
 * lock-screen receiver saw (ScreenLocks.state).
 */
public class MoviePlayBatteryView extends BatteryProgressView {

    public MoviePlayBatteryView(Context context) {
        super(context);
    }

    public MoviePlayBatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateState(ScreenState state) {
        if (state == null) {
            return;
        }
        setProgress(state.ratio);
        setStatus(state.state);
    }
}
