/*
 * Horizontal bar that first fills the whole view with a faint track color. It then draws the
 * progress color from the left edge across percent of the width. setPercent clamps its value to
 * 0..1 and setColor changes the progress color; each triggers a redraw.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向进度条：浅灰底色上按 percent（0 到 1）从左画出进度色。
 */
public class ProgressView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float percent;

    public ProgressView(Context context) {
        super(context);
        init();
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        trackPaint.setColor(0x1F000000);
        progressPaint.setColor(0xFFE9463C);
    }

    /**
     * 进度，超出 0 到 1 的值按边界处理（NaN 按 0）。
     */
    public void setPercent(float percent) {
        // Writing the test as !(percent > 0) sends NaN, zero and negatives all to 0.
        if (!(percent > 0f)) {
            percent = 0f;
        } else if (percent > 1f) {
            percent = 1f;
        }
        this.percent = percent;
        invalidate();
    }

    public float getPercent() {
        return percent;
    }

    /**
     * 进度色。
     */
    public void setColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        canvas.drawRect(0, 0, w, h, trackPaint);
        // Example: width 300 with percent 0.4 fills 0 to 120, and the track drawn just before
        // shows through the rest.
        canvas.drawRect(0, 0, w * percent, h, progressPaint);
    }
}
