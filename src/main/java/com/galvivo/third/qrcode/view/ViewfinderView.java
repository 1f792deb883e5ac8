/*
 * Keeps a bounded list of candidate points reported from a decoding thread and paints each one as
 * a yellow dot. addPossibleResultPoint appends and trims the list under its lock and then requests
 * a redraw, and onDraw reads the same list under the same lock, so the two never overlap.
 */
package com.galvivo.third.qrcode.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 取景框视图：画出解码器报来的二维码特征点（ViewfinderPointCallback 转发），只留最近的若干个。
 */
public final class ViewfinderView extends View {

    /**
     * Acts as a sliding window: when a 21st point is added, the oldest point is dropped.
     */
    private static final int MAX_RESULT_POINTS = 20;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<ResultPoint> possibleResultPoints = new ArrayList<>();

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.YELLOW);
    }

    /**
     * 解码线程随时会调，所以加锁，并在主线程重画。
     */
    public void addPossibleResultPoint(ResultPoint point) {
        synchronized (possibleResultPoints) {
            possibleResultPoints.add(point);
            if (possibleResultPoints.size() > MAX_RESULT_POINTS) {
                possibleResultPoints.remove(0);
            }
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (possibleResultPoints) {
            for (ResultPoint point : possibleResultPoints) {
                // Each point is drawn at its raw coordinates with a 6-pixel radius, and no mapping
                // from camera frame to view coordinates is applied here.
                canvas.drawCircle(point.getX(), point.getY(), 6f, paint);
            }
        }
    }
}
