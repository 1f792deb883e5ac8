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

}
