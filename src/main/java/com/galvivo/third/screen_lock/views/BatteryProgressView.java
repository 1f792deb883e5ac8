/*
 * Draws a small battery glyph from two values set from outside. setProgress clamps the charge
 * ratio and setStatus stores the state, and both trigger a redraw. onDraw derives all geometry
 * from the view size and the screen density. It draws the outline and cap in translucent white,
 * then a fill whose width follows the ratio and whose colour follows the status and charge.
 */
package com.galvivo.third.screen_lock.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Battery icon of the lock screen: an outline with a cap and a fill for the charge (ratio 0..1).
 * State as ScreenLockReceiver sets it: 1 charging (green fill), 0 full, others on battery; a
 * charge under 20 % not charging is drawn red.
 */
public class BatteryProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float progress;
    /**
     * Stays -1 until setStatus is called, so at first only the charge level picks the fill colour.
     */
    private int status = -1;

    public BatteryProgressView(Context context) {
        super(context);
    }

    public BatteryProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(float ratio) {
        // NaN would pass through the Math.max/min clamp unchanged, because both return NaN, so it
        // is replaced by 0 first.
        if (Float.isNaN(ratio)) {
            ratio = 0f;
        }
        this.progress = Math.max(0f, Math.min(1f, ratio));
        invalidate();
    }

    public void setStatus(int status) {
        this.status = status;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 24 by 12 dp, for example 72 by 36 px at density 3, but resolveSize lets an
        // exact or smaller size from the parent win.
        setMeasuredDimension(resolveSize((int) (24 * density), widthMeasureSpec),
                resolveSize((int) (12 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float stroke = Math.max(1f, density);
        float capWidth = 2 * density;
        // The cap takes 2 dp on the right and the body gets the rest of the width; when the view
        // is too small for that, nothing is drawn.
        float width = getWidth() - capWidth;
        float height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0xCCFFFFFF);
        // Inset by half the stroke so the whole stroke falls inside the body.
        rect.set(stroke / 2, stroke / 2, width - stroke / 2, height - stroke / 2);
        canvas.drawRoundRect(rect, 2 * density, 2 * density, paint);

        paint.setStyle(Paint.Style.FILL);
        rect.set(width, height / 3, width + capWidth, height * 2 / 3);
        canvas.drawRect(rect, paint);

        if (status == 1) {
            paint.setColor(0xFF4CD964);
        } else if (progress < 0.2f) {
            paint.setColor(0xFFFF3B30);
        } else {
            paint.setColor(0xFFFFFFFF);
        }
        float inset = stroke * 2;
        // The fill is inset by two strokes. For example, a body of 66 px with an inset of 6 and
        // progress 0.5 gives a fill from 6 to 6 + 54 × 0.5 = 33.
        rect.set(inset, inset, inset + (width - inset * 2) * progress, height - inset);
        canvas.drawRect(rect, paint);
    }
}
