/*
 * Builds its single child in code instead of inflating a layout: getLayoutId returns 0, so the
 * base class only calls initViews. The target model has alpha 0, so the base interpolation fades
 * the icon out completely at ratio 1 while its position and scale stay unchanged. startRefresh
 * creates a rotation animator on first use and starts it, and stopRefresh cancels it and resets
 * the angle.
 */
package com.galvivo.third.screen_lock.views;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * Refresh button of the lock screen's content: spins while a refresh runs (startRefresh /
 * stopRefresh) and fades out as the lock page slides up.
 */
public class ScreenLockItemRefreshView extends ScreenLockBaseItemView {

    /**
     * initViews runs from the base constructor before this class's field initializers would run.
     * These fields have no initializers, so the values assigned there are kept; adding one, even
     * "= null", would wipe them.
     */
    private ImageView icon;
    private ObjectAnimator spin;
    private ItemModel targetModel;

    public ScreenLockItemRefreshView(Context context) {
        super(context);
    }

    public ScreenLockItemRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenLockItemRefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected void initViews(View view) {
        icon = new ImageView(getContext());
        icon.setImageResource(android.R.drawable.ic_popup_sync);
        icon.setColorFilter(Color.WHITE);
        // A 32 dp square, centred in the item.
        int size = (int) (unitSize * 32);
        addView(icon, new LayoutParams(size, size, Gravity.CENTER));
        targetModel = new ItemModel();
        targetModel.alpha = 0;
    }

    @Override
    protected ItemModel getTargetModel() {
        return targetModel;
    }

    public void startRefresh() {
        if (spin == null) {
            spin = ObjectAnimator.ofFloat(icon, "rotation", 0f, 360f);
            spin.setDuration(800);
            spin.setRepeatCount(ValueAnimator.INFINITE);
            spin.setInterpolator(new LinearInterpolator());
        }
        // Not restarted while it is already running, so a repeated call does not jump the icon
        // back to 0 degrees.
        if (!spin.isRunning()) {
            spin.start();
        }
    }

    public void stopRefresh() {
        if (spin != null) {
            spin.cancel();
        }
        // cancel leaves the icon at whatever angle it had reached, so the rotation is reset
        // explicitly.
        icon.setRotation(0f);
    }
}
