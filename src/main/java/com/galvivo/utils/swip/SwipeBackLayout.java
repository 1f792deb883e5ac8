/*
 * Wraps the activity's content so it can be dragged to the right to close the page. Touches pass
 * through onInterceptTouchEvent, which checks canSwipe, the optional touch filter and the
 * gesture's direction before handing events to a ViewDragHelper. DragCallback captures only the
 * content view, keeps it between 0 and the layout width and fixes its top. Every move, whether
 * dragged or animated by settleTo, goes through onPositionChanged, which updates scrollPercent
 * (read by drawChild for the shadow and scrim) and notifies listeners. attachToActivity must run
 * first; until it sets contentView, canSwipe is false.
 */
package com.galvivo.utils.swip;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

import swipe.SwipeListener;

/**
 * Wraps an activity's content and lets the user drag it to the right to close the page. While
 * dragging, the scrim over the page beneath fades out; released past the threshold (or flung) the
 * content slides out and the listeners get onReset, otherwise it slides back.
 */
class SwipeBackLayout extends FrameLayout {
    /**
     * Converted to pixels at draw time; at density 3 the shadow strip is 36 px wide.
     */
    private static final int SHADOW_WIDTH_DP = 12;

    private final ViewDragHelper dragHelper;
    private final List<SwipeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private final GradientDrawable shadow;
    private View contentView;
    private boolean swipeEnabled = true;
    private boolean edgeOnly;
    private boolean shadowEnabled = true;
    /**
     * Compared on release with scrollPercent; 0.5 means the content must be past half the width to
     * close.
     */
    private float threshold = 0.5f;
    /**
     * ARGB colour; its alpha byte (0x99 here) is the scrim's opacity at the start of a swipe.
     */
    private int scrimColor = 0x99000000;
    private int duration = 300;
    private SwipeBackConfig.SwipeTouchFilter touchFilter;
    /**
     * Distance moved as a fraction of the layout width, 0 to 1, written only by onPositionChanged.
     */
    private float scrollPercent;
    private float downX, downY;
    /**
     * Set once the content reaches the full width, and never cleared in this class; after that
     * canSwipe and tryCaptureView refuse every gesture.
     */
    private boolean closed;
    /**
     * The running settle animation; it is cancelled when a new settle starts or the user grabs the
     * content again.
     */
    private ValueAnimator animator;

    SwipeBackLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        // Edge tracking is what lets isEdgeTouched report left-edge touches when edgeOnly is set.
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        shadow = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
                new int[]{0x33000000, Color.TRANSPARENT});
    }

    /** Moves the decor view's first child into this layout and puts this layout in its place. */
    void attachToActivity(Activity activity) {
        // A second call does nothing, so the content is never wrapped twice.
        if (getParent() != null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View child = decor.getChildAt(0);
        if (child == null) {
            return;
        }
        // The child is detached before addView because a view can have only one parent.
        decor.removeView(child);
        addView(child);
        contentView = child;
        decor.addView(this);
    }

    void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    void setEdgeOnly(boolean edgeOnly) {
        this.edgeOnly = edgeOnly;
    }

    void setShadowEnabled(boolean enabled) {
        shadowEnabled = enabled;
    }

    void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    void setScrimColor(int color) {
        scrimColor = color;
        invalidate();
    }

    void setDuration(int duration) {
        this.duration = duration;
    }

    void setTouchFilter(SwipeBackConfig.SwipeTouchFilter filter) {
        touchFilter = filter;
    }

    void addListener(SwipeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    void removeListener(SwipeListener listener) {
        listeners.remove(listener);
    }

    void clearListeners() {
        listeners.clear();
    }

    private boolean canSwipe(MotionEvent event) {
        // A disabled swipe, a layout not yet attached, or one that already closed never takes
        // touches.
        return swipeEnabled && contentView != null && !closed
                && (touchFilter == null || touchFilter.allowSwipe(event));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!canSwipe(event)) {
            return false;
        }
        // True here takes the gesture at once, before the direction check; the events then reach
        // onTouchEvent.
        if (touchFilter != null && touchFilter.consumeTouch(event)) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                // Only a rightward, mostly horizontal move is a swipe; anything else stays with
                // the children (lists, pagers).
                if (Math.abs(dx) > touchSlop && (dx < 0 || Math.abs(dy) > Math.abs(dx))) {
                    // Cancelling resets the helper, so a leftward or mostly vertical move (for
                    // example dx = -20 with a slop of 8) is not captured later in the same
                    // gesture.
                    dragHelper.cancel();
                    return false;
                }
                break;
            default:
                break;
        }
        try {
            return dragHelper.shouldInterceptTouchEvent(event);
        } catch (RuntimeException e) {
            // ViewDragHelper throws on pointer ids it has not seen (multi-touch).
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canSwipe(event)) {
            // With swiping not allowed, the event gets FrameLayout's default handling.
            return super.onTouchEvent(event);
        }
        try {
            dragHelper.processTouchEvent(event);
        } catch (RuntimeException e) {
            return false;
        }
        // Returning true keeps the rest of the gesture coming to this layout.
        return true;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        // Shadow and scrim appear only while the content is moved right of its rest position.
        if (child == contentView && child.getLeft() > 0) {
            if (shadowEnabled) {
                int width = (int) (SHADOW_WIDTH_DP * getResources().getDisplayMetrics().density);
                // The shadow is a strip just to the left of the content's left edge.
                shadow.setBounds(child.getLeft() - width, child.getTop(), child.getLeft(), child.getBottom());
                shadow.draw(canvas);
            }
            // Example: alpha 0x99 (153) at scrollPercent 0.4 gives (int)(153 × 0.6) = 91; the
            // scrim fades to nothing at 1.
            int baseAlpha = (scrimColor >>> 24);
            int alpha = (int) (baseAlpha * (1 - scrollPercent));
            if (alpha > 0) {
                int save = canvas.save();
                // Clipping limits the scrim to the strip uncovered on the left.
                canvas.clipRect(0, 0, child.getLeft(), getHeight());
                // The faded alpha is combined with the colour's RGB part.
                canvas.drawColor((alpha << 24) | (scrimColor & 0xffffff));
                canvas.restoreToCount(save);
            }
        }
        return result;
    }

    private void onPositionChanged(int left) {
        int width = getWidth();
        // Example: width 1080 and left 540 give 0.5; a zero width, before layout, gives 0 instead
        // of dividing by zero.
        scrollPercent = width > 0 ? Math.min(1f, Math.abs((float) left) / width) : 0f;
        invalidate();
        // Iterating a copy lets a listener add or remove listeners during its callback.
        for (SwipeListener listener : new ArrayList<>(listeners)) {
            listener.onSlide(scrollPercent, ViewDragHelper.EDGE_LEFT);
        }
        if (scrollPercent >= 1f && !closed) {
            // closed is set before notifying, so onReset fires only once even if the position is
            // reported again at full width.
            closed = true;
            for (SwipeListener listener : new ArrayList<>(listeners)) {
                listener.onReset();
            }
        }
    }

    /** Slides the content to the target left position over the configured duration. */
    private void settleTo(final int target) {
        if (animator != null) {
            animator.cancel();
        }
        // Settling uses this animator rather than the drag helper; offsetLeftAndRight moves by a
        // delta, so the difference from the current left is passed.
        animator = ValueAnimator.ofInt(contentView.getLeft(), target);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int left = (Integer) animation.getAnimatedValue();
                ViewCompat.offsetLeftAndRight(contentView, left - contentView.getLeft());
                onPositionChanged(left);
            }
        });
        animator.start();
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            if (child != contentView || !swipeEnabled || closed) {
                return false;
            }
            // With edgeOnly the gesture must have started on the left edge; otherwise a touch
            // anywhere on the content is captured.
            boolean capture = !edgeOnly || dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
            if (capture) {
                if (animator != null) {
                    animator.cancel();
                }
                for (SwipeListener listener : new ArrayList<>(listeners)) {
                    listener.onSlideStart();
                }
            }
            return capture;
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            // A non-zero range lets ViewDragHelper treat horizontal drags of the content as
            // possible.
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // Example with width 1080: left -30 becomes 0 and left 1200 becomes 1080, so the
            // content never moves left of its rest position.
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            // Returning the current top locks vertical movement.
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            onPositionChanged(left);
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            // A fling faster than four times the helper's minimum velocity closes even a short
            // swipe; settling to the full width drives scrollPercent to 1 and so triggers onReset.
            boolean close = xvel > dragHelper.getMinVelocity() * 4 || scrollPercent > threshold;
            settleTo(close ? getWidth() : 0);
        }
    }
}
