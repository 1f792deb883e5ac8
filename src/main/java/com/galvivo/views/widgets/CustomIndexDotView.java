/*
 * Draws maxIndex page dots in one row centered in the view. The dot at currentIndex is opaque
 * white and the rest are half-transparent white. setMaxIndex resets the selection to the first
 * dot, and an index outside 0..maxIndex-1 leaves every dot unselected.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播页码圆点：maxIndex 个圆点横排居中，当前页为白色实心、其余为半透明白色。
 */
public class CustomIndexDotView extends View {

    private int maxIndex;
    private int currentIndex;

    private final Paint onPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint offPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public CustomIndexDotView(Context context) {
        this(context, null);
    }

    public CustomIndexDotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomIndexDotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        onPaint.setColor(0xFFFFFFFF);
        offPaint.setColor(0x80FFFFFF);
    }

    /** 圆点个数（页数），当前页回到第一页 */
    public void setMaxIndex(int maxIndex) {
        this.maxIndex = Math.max(0, maxIndex);
        this.currentIndex = 0;
        invalidate();
    }

    /** 当前页（从 0 开始），超出页数的不显示为选中 */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With zero or one page no dots are drawn at all.
        if (maxIndex <= 1) {
            return;
        }
        float radius = 3 * density;
        float gap = 8 * density;
        // Example at density 2: 3 dots have radius 6 and gap 16, so the row is 3*12+2*16=68 wide.
        // In a 200-wide view the dot centers fall at 72, 100 and 128.
        float width = maxIndex * radius * 2 + (maxIndex - 1) * gap;
        float x = (getWidth() - width) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < maxIndex; i++) {
            canvas.drawCircle(x, y, radius, i == currentIndex ? onPaint : offPaint);
            x += radius * 2 + gap;
        }
    }
}
