/*
 * Paints a border around the canvas clip bounds that stays visible only near the corners: the
 * whole rectangle is stroked first, then four white lines are drawn over the middle of each edge.
 * Both passes share one Paint, so draw sets its color each time.
 */
package com.galvivo.views;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import utils.DensityUtil;

public class BorderDrawable extends Drawable {

    private Paint paint;
    private int strokeWidth = 1;

    public BorderDrawable() {
        this.strokeWidth = DensityUtil.dpToPx(1.0f);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // strokeWidth is the unit for every size here: the stroke is four units and the corner
        // inset ten. With a unit of 2 px the stroke is 8 px, and on a 200 px wide bound the top
        // cover line runs from left+20 to right-20, leaving 20 px of the rectangle showing at each
        // corner.
        this.paint.setStrokeWidth(this.strokeWidth * 4);
        this.paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Draw.
     *
     * @param canvas the canvas
     */
    @Override
    public void draw(@NonNull Canvas canvas) {
        final Rect clipBounds = canvas.getClipBounds();

        paint.setColor(0xffdddddd);
        canvas.drawRect(clipBounds, paint);

        final float padding = this.strokeWidth * 10;
        final float width = this.paint.getStrokeWidth();
        this.paint.setColor(0xffffffff);
        canvas.drawLine(clipBounds.left + padding, 0,
                clipBounds.right - padding, 0, this.paint);

        // The bottom and right cover lines are pulled in by half the stroke width, 4 px for an 8
        // px stroke, because a stroke is centered on its line.
        canvas.drawLine(clipBounds.left + padding, clipBounds.bottom - width / 2,
                clipBounds.right - padding, clipBounds.bottom - width / 2,
                this.paint);

        canvas.drawLine(0, clipBounds.top + padding, 0,
                clipBounds.bottom - padding, this.paint);

        canvas.drawLine(clipBounds.right - width / 2, clipBounds.top + padding,
                clipBounds.right - width / 2, clipBounds.bottom - padding, this.paint);
    }

    /**
     * Sets alpha.
     *
     * @param alpha the alpha
     */
    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    /**
     * Sets color filter.
     *
     * @param colorFilter the color filter
     */
    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }

}
