/*
 * Shows the date from the screen-lock date item using its own layout, custom_date_view. The views
 * are bound and filled once in initViews. After the view is attached, a ClockTicker keeps calling
 * refreshDate until release stops it.
 */
package com.galvivo.module.web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dytiantang.one.R;
import com.galvivo.third.screen_lock.views.ScreenLockBaseItemView;
import com.galvivo.third.screen_lock.views.ScreenLockItemDateView;

public class CustomDateView extends ScreenLockItemDateView {
    @Override
    protected ScreenLockBaseItemView.ItemModel getTargetModel() {
        return null;
    }

    public CustomDateView(Context context) {
        super(context);
    }

    public CustomDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(View view) {
        // Binds the date item's views to this view so refreshDate has text views to write into.
        views = new ScreenLockItemDateView.DateViews(this);
        // Fills the text right away, so the date is correct before the ticker's first call.
        refreshDate();
        targetModel = null;
    }

    @Override
    public void setOffset(float offset) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.custom_date_view;
    }

    /**
     * Each tick from the ticker runs refreshDate on this view.
     */
    private final ClockTicker ticker = new ClockTicker(this::refreshDate);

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
