package com.galvivo.views.widgets.preview_image;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

/**
 * Zoomable image view base: the drawable is fitted into the view by a base matrix, and the user's
 * zoom and pan live in a second matrix on top of it. getScale() is the user zoom, 1 = fitted.
 * After every change the image is kept centered when smaller than the view and its edges are kept
 * inside the view when larger.
 */
public class ImageViewTouchBase extends ImageView {

    // 未指定缩放范围
    protected static final float ZOOM_INVALID = -1f;

    protected Matrix baseMatrix = new Matrix();
    protected Matrix suppMatrix = new Matrix();
    private final Matrix initialSuppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private final float[] matrixValues = new float[9];

    private float minZoom = ZOOM_INVALID;
    private float maxZoom = ZOOM_INVALID;
    private boolean minZoomDefined;
    private boolean maxZoomDefined;

    protected int thisWidth = -1;
    protected int thisHeight = -1;

    // 用户缩放或拖动过图片后为true，布局变化时不再重置缩放
    protected boolean userInteracted;

    private ValueAnimator animator;

    public ImageViewTouchBase(Context context) {
        this(context, null);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    protected void init() {
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Only the matrix type works with the zoom matrices.
        if (scaleType == ScaleType.MATRIX) {
            super.setScaleType(scaleType);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        setImageDrawable(bm != null ? new BitmapDrawable(getResources(), bm) : null);
    }

    @Override
    public void setImageResource(int resId) {
        setImageDrawable(resId != 0 ? getContext().getDrawable(resId) : null);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        setImageDrawable(drawable, null, ZOOM_INVALID, ZOOM_INVALID);
    }

    /**
     * initialMatrix (may be null) is applied as the starting user matrix; zoom bounds of
     * ZOOM_INVALID are computed from the image and view sizes.
     */
    public void setImageDrawable(Drawable drawable, Matrix initialMatrix, float minZoom, float maxZoom) {
        setImageDrawableInternal(drawable, initialMatrix, minZoom, maxZoom);
    }

    protected void setImageDrawableInternal(Drawable drawable, Matrix initialMatrix, float minZoom, float maxZoom) {
        super.setImageDrawable(drawable);
        // ImageView's constructor may set an android:src before this class's fields exist.
        if (suppMatrix == null) {
            return;
        }

        if (minZoom != ZOOM_INVALID && maxZoom != ZOOM_INVALID) {
            minZoom = Math.min(minZoom, maxZoom);
            maxZoom = Math.max(minZoom, maxZoom);
            this.minZoom = minZoom;
            this.maxZoom = maxZoom;
            minZoomDefined = true;
            maxZoomDefined = true;
        } else {
            this.minZoom = ZOOM_INVALID;
            this.maxZoom = ZOOM_INVALID;
            minZoomDefined = false;
            maxZoomDefined = false;
        }

        suppMatrix.reset();
        if (initialMatrix != null) {
            suppMatrix.set(initialMatrix);
        }
        initialSuppMatrix.set(suppMatrix);
        userInteracted = false;
        updateBaseMatrix();
        onDrawableChanged(drawable);
    }

    /**
     * Called after a new drawable has been set and the matrices reset.
     */
    protected void onDrawableChanged(Drawable drawable) {
    }

    /**
     * Called after every zoom change with the new user scale.
     */
    protected void onScaleChanged(float scale) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        if (changed || width != thisWidth || height != thisHeight) {
            thisWidth = width;
            thisHeight = height;
            float oldScale = getScale();
            updateBaseMatrix();
            if (!userInteracted) {
                suppMatrix.set(initialSuppMatrix);
            } else if (oldScale > getMaxScale()) {
                zoomTo(getMaxScale());
            }
            center();
            setImageMatrix(getImageViewMatrix());
        }
    }

    /**
     * Fits the drawable into the view keeping its aspect ratio, centered.
     */
    private void updateBaseMatrix() {
        baseMatrix.reset();
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0) {
            setImageMatrix(getImageViewMatrix());
            return;
        }
        float w = drawable.getIntrinsicWidth();
        float h = drawable.getIntrinsicHeight();
        if (w <= 0 || h <= 0) {
            setImageMatrix(getImageViewMatrix());
            return;
        }
        float scale = Math.min(viewWidth / w, viewHeight / h);
        baseMatrix.postScale(scale, scale);
        baseMatrix.postTranslate((viewWidth - w * scale) / 2f, (viewHeight - h * scale) / 2f);
        setImageMatrix(getImageViewMatrix());
    }

    public Matrix getImageViewMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    public float getScale() {
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    public float getMinScale() {
        if (!minZoomDefined || minZoom == ZOOM_INVALID) {
            return 1f;
        }
        return minZoom;
    }

    /**
     * Without a given bound: four times the ratio of image to view size, at least 3.
     */
    public float getMaxScale() {
        if (maxZoomDefined && maxZoom != ZOOM_INVALID) {
            return maxZoom;
        }
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() <= 0 || getHeight() <= 0) {
            return 3f;
        }
        float fw = (float) drawable.getIntrinsicWidth() / getWidth();
        float fh = (float) drawable.getIntrinsicHeight() / getHeight();
        return Math.max(3f, Math.max(fw, fh) * 4f);
    }

    /**
     * Bounds of the drawable on screen under the current matrices, or null without a drawable.
     */
    protected RectF getBitmapRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getImageViewMatrix().mapRect(rect);
        return rect;
    }

    /**
     * Moves the image so it is centered on an axis where it is smaller than the view, and so no
     * gap shows at an edge where it is larger.
     */
    protected void center() {
        RectF rect = getBitmapRect();
        if (rect == null) {
            return;
        }
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float dx = 0, dy = 0;

        if (rect.height() < viewHeight) {
            dy = (viewHeight - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < viewHeight) {
            dy = viewHeight - rect.bottom;
        }

        if (rect.width() < viewWidth) {
            dx = (viewWidth - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < viewWidth) {
            dx = viewWidth - rect.right;
        }

        if (dx != 0 || dy != 0) {
            suppMatrix.postTranslate(dx, dy);
            setImageMatrix(getImageViewMatrix());
        }
    }

    protected void zoomTo(float scale) {
        zoomAt(scale, getWidth() / 2f, getHeight() / 2f);
    }

    /**
     * Zooms to the given user scale (clamped to the maximum) keeping the point (centerX, centerY)
     * in place.
     */
    protected void zoomAt(float scale, float centerX, float centerY) {
        if (scale > getMaxScale()) {
            scale = getMaxScale();
        }
        float oldScale = getScale();
        if (oldScale == 0) {
            return;
        }
        float deltaScale = scale / oldScale;
        suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
        center();
        onScaleChanged(getScale());
    }

    protected void animateZoomTo(float scale, long durationMs) {
        animateZoomAt(scale, getWidth() / 2f, getHeight() / 2f, durationMs);
    }

    /**
     * Animates the zoom to scale around (centerX, centerY) over durationMs.
     */
    protected void animateZoomAt(float scale, final float centerX, final float centerY, long durationMs) {
        if (scale > getMaxScale()) {
            scale = getMaxScale();
        }
        cancelAnimation();
        final float oldScale = getScale();
        animator = ValueAnimator.ofFloat(oldScale, scale);
        animator.setDuration(durationMs);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                zoomAt((Float) animation.getAnimatedValue(), centerX, centerY);
            }
        });
        animator.start();
    }

    /**
     * Moves the image by (dx, dy), then keeps it inside the view.
     */
    protected void panBy(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
        setImageMatrix(getImageViewMatrix());
        center();
    }

    /**
     * Moves the image by (dx, dy) over durationMs, decelerating.
     */
    protected void scrollByAnimated(final float dx, final float dy, long durationMs) {
        cancelAnimation();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMs);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private float done = 0f;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                float step = fraction - done;
                done = fraction;
                panBy(dx * step, dy * step);
            }
        });
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimation();
        super.onDetachedFromWindow();
    }
}
