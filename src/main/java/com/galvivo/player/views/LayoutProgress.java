/*
 * onDraw draws the bar itself, inset on both sides by the thumb radius so the thumb never runs
 * past the ends, and touches map back to a fraction using the same insets. The layers are drawn
 * background, buffer, played part, overlay, then thumb, so each later layer covers the earlier
 * ones. While a drag is under way, setProgress ignores calls, so playback updates cannot move the
 * thumb from under the finger.
 */
package com.galvivo.player.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Player progress bar: background, buffered part, played part and a round thumb, plus a stop dot
 * (e.g. the end of the free preview) drawn by drawOverlay. Progress and buffer are 0..1; the stop
 * dot is in per-mille (0..1000) of the bar. When not readOnly the user can drag the thumb; the
 * new progress is reported on release through OnProgressChangedListener.onSeekBarChanged.
 * Subclasses restyle it by setting the colour/height fields before calling super.initStyle().
 */
public class LayoutProgress extends View {

    public interface OnProgressChangedListener {
        void onSeekBarChanged(float progress);
    }

    /**
     * When true, the thumb is not drawn and onTouchEvent returns false, so the bar only shows
     * progress.
     */
    public boolean readOnly = false;

    protected int bgColor = 0x33FFFFFF;
    protected int bufferColor = 0x66FFFFFF;
    protected int progressColor = 0xFFFF5A5F;
    protected int thumbColor = 0xFFFFFFFF;
    protected int stopDotColor = 0xFFFFD100;
    /**
     * Bar height in dp.
     */
    protected int barHeight = 2;

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float density;
    protected float progress;
    protected float bufferProgress;
    /**
     * -1 means no dot. drawOverlay skips any value outside 0..1000.
     */
    protected float stopDot = -1;
    private boolean stopEnable = true;
    private boolean dragging;
    private OnProgressChangedListener listener;
    private final RectF rect = new RectF();

    public LayoutProgress(Context context) {
        this(context, null);
    }

    public LayoutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        initStyle();
    }

    public LayoutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        initStyle();
    }

    /**
     * Applies the style fields; called from the constructor.
     */
    protected void initStyle() {
        // The minimum height is six bar heights. With 2 dp at density 3 that gives 36 px, which
        // holds the 30 px thumb (radius of 2.5 bar heights).
        setMinimumHeight((int) (barHeight * density * 6));
        invalidate();
    }

    public void setOnProgressChanged(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public void setProgress(float progress) {
        if (dragging) {
            return;
        }
        // clamp turns NaN and negative values into 0 and caps larger values at 1.
        this.progress = clamp(progress);
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Played and buffered parts at once (both 0..1).
     */
    public void updateProgress(float progress, float buffer) {
        // The buffer updates even during a drag; only the played part waits for the drag to end.
        this.bufferProgress = clamp(buffer);
        setProgress(progress);
    }

    /**
     * The stop dot at the given per-mille of the bar; a negative value hides it.
     */
    public void setStopDot(float perMille) {
        this.stopDot = perMille;
        invalidate();
    }

    public void setStopEnable(boolean enable) {
        this.stopEnable = enable;
        invalidate();
    }

    private static float clamp(float value) {
        if (Float.isNaN(value) || value < 0f) {
            return 0f;
        }
        return Math.min(1f, value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: width 1000 px, no padding, density 3, barHeight 2. The radius is 15, the track
        // runs from 15 to 985, and progress 0.5 puts the thumb at 500.
        float thumbRadius = barHeight * density * 2.5f;
        float left = getPaddingLeft() + thumbRadius;
        float right = getWidth() - getPaddingRight() - thumbRadius;
        // If the track cannot fit between the insets, including width 0 before layout, nothing is
        // drawn.
        if (right <= left) {
            return;
        }
        float centerY = getHeight() / 2f;
        // Half the bar height serves as both half the thickness and the corner radius, so the ends
        // are fully round.
        float half = barHeight * density / 2f;
        float width = right - left;

        paint.setColor(bgColor);
        rect.set(left, centerY - half, right, centerY + half);
        canvas.drawRoundRect(rect, half, half, paint);

        paint.setColor(bufferColor);
        rect.set(left, centerY - half, left + width * bufferProgress, centerY + half);
        canvas.drawRoundRect(rect, half, half, paint);

        paint.setColor(progressColor);
        rect.set(left, centerY - half, left + width * progress, centerY + half);
        canvas.drawRoundRect(rect, half, half, paint);

        drawOverlay(canvas);

        if (!readOnly) {
            paint.setColor(thumbColor);
            canvas.drawCircle(left + width * progress, centerY, thumbRadius, paint);
        }
    }

    /**
     * Draws what lies on the bar besides the progress: the stop dot.
     */
    protected void drawOverlay(Canvas canvas) {
        if (!stopEnable || stopDot < 0 || stopDot > 1000) {
            return;
        }
        float thumbRadius = barHeight * density * 2.5f;
        float left = getPaddingLeft() + thumbRadius;
        float right = getWidth() - getPaddingRight() - thumbRadius;
        paint.setColor(stopDotColor);
        // The dot's centre sits at stopDot/1000 of the track. On the 15..985 track above, 250
        // lands at 257.5. The radius is 1.5 bar heights.
        canvas.drawCircle(left + (right - left) * stopDot / 1000f, getHeight() / 2f, barHeight * density * 1.5f, paint);
    }

    private float progressAt(float x) {
        float thumbRadius = barHeight * density * 2.5f;
        float left = getPaddingLeft() + thumbRadius;
        float right = getWidth() - getPaddingRight() - thumbRadius;
        // Before layout the track has no usable width, so the current progress is kept instead of
        // dividing by zero or a negative number.
        if (right <= left) {
            return progress;
        }
        // Touches left or right of the track clamp to 0 or 1.
        return clamp((x - left) / (right - left));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (readOnly || !isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                // This keeps parent views from taking the gesture mid-drag. Up and cancel release
                // it.
                getParent().requestDisallowInterceptTouchEvent(true);
                progress = progressAt(event.getX());
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                progress = progressAt(event.getX());
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // Only release reports the new progress; moves just redraw.
                progress = progressAt(event.getX());
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                invalidate();
                if (listener != null) {
                    listener.onSeekBarChanged(progress);
                }
                return true;
            // Cancel ends the drag without reporting. The dragged progress stays until the next
            // setProgress.
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
