/*
 * Star rating view that measures to starCount stars of 16dp with 4dp gaps, plus padding. Each star
 * is drawn in an equal cell, first grey, then orange clipped to its lit fraction. setStar clamps
 * the value to 0..starCount. Touch input counts only once a listener is set, which also makes the
 * view clickable. A touch x maps to a rating rounded up to the next half star, never below half a
 * star, and each change is reported to the listener.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 星级评分条：starCount 颗星横排，亮星为橙色、暗星为灰色，支持半颗。设置了
 * OnRatingChangeListener 后可触摸选择评分（按半颗取整，最少半颗）。
 */
public class RatingBar extends View {

    public interface OnRatingChangeListener {
        void onRatingChanged(float ratingValue);
    }

    private int starCount = 5;
    private float star;
    private OnRatingChangeListener listener;

    private final Paint onPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint offPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private final float density;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        onPaint.setColor(0xFFFCAA01);
        offPaint.setColor(0xFFDDDDDD);
    }

    public void setStarCount(int starCount) {
        // At least one star, which also keeps the division by starCount in onDraw and onTouchEvent
        // from dividing by zero.
        this.starCount = Math.max(1, starCount);
        requestLayout();
        invalidate();
    }

    public int getStarCount() {
        return starCount;
    }

    /**
     * 亮星数，可为小数（如 3.5），按 0 到 starCount 处理。
     */
    public void setStar(float star) {
        // The negated test sends NaN, zero and negatives all to 0.
        if (!(star > 0f)) {
            star = 0f;
        } else if (star > starCount) {
            star = starCount;
        }
        this.star = star;
        invalidate();
    }

    public float getStar() {
        return star;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
        setClickable(listener != null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example at density 2: stars are 32px and gaps 8px, so 5 stars want 5*32+4*8=192 plus
        // horizontal padding, and resolveSize then applies the parent's limits.
        int starSize = (int) (16 * density);
        int gap = (int) (4 * density);
        int wantW = starCount * starSize + (starCount - 1) * gap + getPaddingLeft() + getPaddingRight();
        int wantH = starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantW, widthMeasureSpec), resolveSize(wantH, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float contentW = getWidth() - getPaddingLeft() - getPaddingRight();
        float contentH = getHeight() - getPaddingTop() - getPaddingBottom();
        float cell = contentW / starCount;
        // A star takes 80% of its cell, capped by the content height so it fits vertically.
        float size = Math.min(cell * 0.8f, contentH);
        for (int i = 0; i < starCount; i++) {
            float cx = getPaddingLeft() + cell * i + cell / 2f;
            float cy = getPaddingTop() + contentH / 2f;
            buildStar(cx, cy, size / 2f);
            canvas.drawPath(starPath, offPaint);
            // Example: star 3.5 gives fill 1 for stars 0 to 2, 0.5 for star 3 (clipped to its left
            // half) and negative afterwards (grey only).
            float fill = star - i;
            if (fill >= 1f) {
                canvas.drawPath(starPath, onPaint);
            } else if (fill > 0f) {
                int save = canvas.save();
                canvas.clipRect(cx - size / 2f, cy - size / 2f, cx - size / 2f + size * fill, cy + size / 2f);
                canvas.drawPath(starPath, onPaint);
                canvas.restoreToCount(save);
            }
        }
    }

    /**
     * Builds a five-pointed star from 10 vertices 36 degrees apart, alternating between the outer
     * radius and 0.4 of it, starting straight up at -90 degrees.
     */
    private void buildStar(float cx, float cy, float outer) {
        starPath.reset();
        float inner = outer * 0.4f;
        for (int k = 0; k < 10; k++) {
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float r = (k % 2 == 0) ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (k == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float contentW = getWidth() - getPaddingLeft() - getPaddingRight();
            if (contentW > 0) {
                // Example: content width 200, 5 stars and a touch 90px right of the left padding
                // gives 2.25, and ceil(4.5)/2 makes 2.5; a touch at the left edge gives 0, raised
                // to 0.5.
                float value = (event.getX() - getPaddingLeft()) / contentW * starCount;
                value = (float) Math.ceil(value * 2) / 2f;
                value = Math.max(0.5f, Math.min(starCount, value));
                // The listener fires only on a real change, so moves within one half-star step do
                // not repeat it.
                if (value != star) {
                    setStar(value);
                    listener.onRatingChanged(value);
                }
            }
            if (action == MotionEvent.ACTION_UP) {
                performClick();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
