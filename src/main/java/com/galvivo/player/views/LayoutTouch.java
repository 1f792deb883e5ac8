/*
 * Every touch goes to a GestureDetector for taps, double taps and long presses, while onTouchEvent
 * tracks horizontal slides itself. A slide starts once the finger has moved more than a twentieth
 * of the view width from the down point. The target is the progress at that moment plus the
 * fraction of the width moved, clamped to 0..1. A slide cannot start during a long press, and a
 * long press is dropped once sliding.
 */
package com.galvivo.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Transparent touch layer over the video. Tap: show/hide the controller; double tap; long press:
 * fast play while held; horizontal slide (when seeking is enabled and in landscape, or always in
 * portrait mode if set): seek. Slide progress is a 0..1 fraction of the duration: type 0 while
 * sliding, type 1 (commit) on release.
 */
public class LayoutTouch extends FrameLayout {

    public interface OnGestureListener {
        /**
         * @param type  0 while sliding, 1 when the slide ends (seek to it)
         * @param value target position, 0..1 of the duration
         */
        void onProgressAdjusted(int type, float value);

        void showControllerIfNeeded(boolean show);

        void onDoubleTapChanged(boolean doubleTap);

        /**
         * Long press: true when it starts, false when the finger lifts.
         */
        void onOrientationToggled(boolean pressed);

        /**
         * Any touch: restart the controller's auto-hide timer.
         */
        void setGestureVisibility();

        int getCurrentPlayPosition();

        int getCurrentPlayDuration();
    }

    private OnGestureListener listener;
    private GestureDetector detector;
    private boolean enableSeek = true;
    private boolean portrait = true;
    /**
     * Set in the detector's onLongPress and cleared on up or cancel. While it is true, moves never
     * start a slide.
     */
    private boolean longPressing;
    private boolean seeking;
    private float downX;
    /**
     * Read from the listener once when the slide starts, so the whole slide is measured against
     * it.
     */
    private float startProgress;
    private float seekProgress;

    public LayoutTouch(Context context) {
        super(context);
        init(context);
    }

    public LayoutTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LayoutTouch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A single tap is confirmed only when no second tap follows, so a double tap never
                // also shows the controller here.
                if (listener != null) {
                    listener.showControllerIfNeeded(true);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null) {
                    listener.onDoubleTapChanged(true);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // A long press detected after a slide has begun is ignored.
                if (seeking) {
                    return;
                }
                longPressing = true;
                if (listener != null) {
                    listener.onOrientationToggled(true);
                }
            }
        });
    }

    public void setGestureListener(OnGestureListener listener) {
        this.listener = listener;
    }

    public void setEnableSeek(boolean enableSeek) {
        this.enableSeek = enableSeek;
    }

    /**
     * true when the player is in portrait (small) mode.
     */
    public void setScreenOrientation(boolean portrait) {
        this.portrait = portrait;
    }

    public void release() {
        listener = null;
    }

    private float currentProgress() {
        // With no listener, or a duration of zero or less, the result is 0, which avoids dividing
        // by zero. The float cast keeps the fraction: 30 of 120 gives 0.25.
        if (listener == null || listener.getCurrentPlayDuration() <= 0) {
            return 0f;
        }
        return (float) listener.getCurrentPlayPosition() / listener.getCurrentPlayDuration();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees each event first, so a long press can set longPressing before the move
        // handling below reads it.
        detector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                // Each new touch starts out not seeking. seekProgress keeps the last slide's value
                // until a new slide overwrites it.
                seeking = false;
                if (listener != null) {
                    listener.setGestureVisibility();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!longPressing && enableSeek && listener != null && getWidth() > 0) {
                    float dx = event.getX() - downX;
                    // The threshold is a twentieth of the width, so 54 px on a view 1080 px wide.
                    if (!seeking && Math.abs(dx) > getWidth() / 20f) {
                        seeking = true;
                        startProgress = currentProgress();
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (seeking) {
                        // Example: starting at 0.25, a move of 270 px right on 1080 px gives 0.25
                        // + 0.25 = 0.5. A full-width swipe spans the whole duration.
                        seekProgress = Math.max(0f, Math.min(1f, startProgress + dx / getWidth()));
                        listener.onProgressAdjusted(0, seekProgress);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Both up and cancel end a long press, so the listener hears false whichever way
                // the finger leaves.
                if (longPressing) {
                    longPressing = false;
                    if (listener != null) {
                        listener.onOrientationToggled(false);
                    }
                }
                if (seeking) {
                    seeking = false;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    // Only a real lift commits the seek with type 1. A cancelled slide leaves its
                    // last type 0 value unconfirmed.
                    if (listener != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
                        listener.onProgressAdjusted(1, seekProgress);
                    }
                }
                break;
            default:
                break;
        }
        // Consuming every event keeps later moves and the up coming to this view, and no view
        // below gets them.
        return true;
    }
}
