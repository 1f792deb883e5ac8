/*
 * Adds horizontal drag-to-open to DrawerView for drawers whose defaultState is LEFT or RIGHT.
 * dispatchTouchEvent passes small movements to the children. Once the finger is more than 40 dp
 * from its down point, the gesture becomes a drag handled by onTouchEvent, which moves the panel
 * with the finger and tracks velocity. On release, showDrawer or hideDrawer animates to the open
 * or closed x through DrawerAnimation. Each setX also reports an open fraction to the
 * OnMoveListener and invalidates the parent so its dim and shadow follow.
 */
package com.galvivo.views.widgets.drawer;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;

import drawer.ViewCallback;

import app.log2.Logger;

public class DrawerViewWithTouch extends DrawerView {
    public OnMoveListener moveListener;

    /**
     * Duration in milliseconds of the show and hide slides after release, separate from the base
     * animDuration.
     */
    private int animDuration2 = 200;//(ms)
    /**
     * downX is the raw X of ACTION_DOWN, used for the drag threshold. lastX is the raw X of the
     * previous handled event, used for the per-move delta.
     */
    private float downX, lastX;
    /**
     * Makes sure only the first move past the threshold is rewritten as ACTION_DOWN.
     */
    private boolean dragStarted = false;
    private boolean dragging = false;
    private VelocityTracker velocityTracker = null;
    /**
     * Direction of the latest move's velocity, read on ACTION_UP.
     */
    private boolean flingOpen = false;
    private boolean flingClose = false;

    public DrawerViewWithTouch(Context context, AttributeSet attrs) {
        super(context, attrs);

    }


    private void hideDrawer(ViewCallback listener) {
        getBaseView().setVisibility(View.VISIBLE);

        Logger.d("" + getX());
        DrawerAnimation containerAnim = null;
        if (defaultState == STATE.LEFT) {
            // Closed x for a left drawer is -width plus paddingSide. For example, width 600 and
            // padding 40 give -560, leaving 40 px visible.
            containerAnim = new DrawerAnimation(this, (int) getX(), (int) -getMeasuredWidth() + paddingSide, false, STATE.LEFT);
        }

        if (defaultState == STATE.RIGHT) {
            containerAnim = new DrawerAnimation(this, (int) getX(), (int) getParentWidth()- getMeasuredWidth(), false, STATE.LEFT);
        }
        containerAnim.setDuration(animDuration2);
        containerAnim.setCallback(listener);
        containerAnim.startDrawer();
    }

    private void showDrawer(ViewCallback listener) {
        getBaseView().setVisibility(View.VISIBLE);

        Logger.d("" + getX());
        DrawerAnimation containerAnim = null;

        if (defaultState == STATE.LEFT) {
            // Open x 0 puts the panel's left edge at the parent's left edge.
            containerAnim = new DrawerAnimation(this, (int) getX(), (int) 0, false, STATE.RIGHT);
        }
        if (defaultState == STATE.RIGHT) {
            containerAnim = new DrawerAnimation(this, (int) getX(), (int) getParentWidth() - paddingSide, false, STATE.RIGHT);
        }
        containerAnim.setDuration(animDuration2);
        containerAnim.setCallback(listener);
        containerAnim.startDrawer();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                downX = ev.getRawX();
                // Down always reaches the children so taps still work, and any earlier drag flag
                // is cleared.
                super.dispatchTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE: {
                // Threshold of 40 dp, for example 120 px at 3 px per dp.
                if (Math.abs(ev.getRawX() - downX) > (40 * density)) {
                    dragging = true;
                    // 开始拖动时把事件转换为按下事件，供onTouchEvent初始化
                    if (!dragStarted) {
                        dragStarted = true;
                        // The event is rewritten in place so onTouchEvent starts its tracker and
                        // lastX here. The jump from the down point up to this move is therefore
                        // never applied to the panel.
                        ev.setAction(MotionEvent.ACTION_DOWN);
                    }
                    onTouchEvent(ev);
                } else {
                    dragging = false;
                    super.dispatchTouchEvent(ev);
                }
                break;
            }
            default:
                // Up, cancel and pointer events go to onTouchEvent only during a drag. Either way,
                // the next threshold crossing starts a new drag.
                if (dragging) {
                    onTouchEvent(ev);
                    dragStarted = false;
                } else {
                    super.dispatchTouchEvent(ev);
                    dragStarted = false;
                }
        }

        // Every event is reported as consumed to the parent, including taps the children ignored.
        return true;
    }

    /**
     * Current bounds from x, y and measured size, in the parent's coordinates. DrawerLayoutContent
     * uses them for its dim and shadow.
     */
    public Rect getOutRect() {

        return new Rect((int) getX(), (int) getY(),
                (int) getX() + getMeasuredWidth(),
                (int) getY() + getMeasuredHeight());
    }

    @Override
    public int getParentWidth() {
        return ((View) getParent()).getMeasuredWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }
                flingOpen = false;
                flingClose = false;
                lastX = ev.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                velocityTracker.addMovement(ev);
                // Units of 1000 give pixels per second, compared against 400 below.
                velocityTracker.computeCurrentVelocity(1000);
                float dx = ev.getRawX() - lastX;
                if (defaultState == STATE.LEFT) {
                    float tx = getX() + dx;
                    // A move is applied only while tx stays strictly between -width and 0, and an
                    // overshooting move is dropped whole rather than clamped. For example, x -10
                    // with dx +30 gives tx 20, which is ignored.
                    if (tx < 0 && tx > -getMeasuredWidth())
                        setX(tx);
                }
                if (defaultState == STATE.RIGHT) {
                    float tx = getX() + dx;
                    if (tx > getParentWidth() -getMeasuredWidth() && tx < getParentWidth() ){
                        setX(tx);
                    }
                }
                lastX = ev.getRawX();
                // The flags reflect only the latest move, so a slow final move clears them.
                if (velocityTracker.getXVelocity() > 400) {
                    flingOpen = true;
                } else if (velocityTracker.getXVelocity() < -400) {
                    flingClose = true;
                } else {
                    flingOpen = false;
                    flingClose = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (defaultState == STATE.LEFT) {
                    // A fast rightward fling opens and a fast leftward one closes. Otherwise the
                    // drawer opens when its right edge passes half the parent width. For example,
                    // parent 1080, width 600 and x -100 put the right edge at 500, below 540, so
                    // it hides.
                    if (velocityTracker.getXVelocity() > 400 || flingOpen) {
                        showDrawer(null);
                    } else if (velocityTracker.getXVelocity() < -400 || flingClose) {
                        hideDrawer(null);
                    } else if (getX() + getMeasuredWidth() > getParentWidth() / 2) {
                        showDrawer(null);
                    } else if (getX() + getMeasuredWidth() > getParentWidth() / 2) {
                        showDrawer(null);
                    } else {
                        hideDrawer(null);
                    }
                }
                if (defaultState == STATE.RIGHT){
                    // A right drawer chooses by position alone, comparing x with half the parent
                    // width.
                    if (getX() > getParentWidth() / 2) {
                        showDrawer(null);
                    } else {
                        hideDrawer(null);
                    }
                }

                break;

            case MotionEvent.ACTION_CANCEL:
                break;

            default:
                // Other actions clear the fling flags, while ACTION_CANCEL leaves them.
                flingOpen = false;
                flingClose = false;
        }
        return true;
    }

    public interface OnMoveListener {
        void onMove(float offset);
    }

    public void setOnMoveListener(OnMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    @Override
    public void setX(float x) {
        super.setX(x);
        if (moveListener != null) {
            float p = 0;
            float q = 0;

            if (defaultState == STATE.LEFT) {
                // For a left drawer, width 600 and padding 40: x -560 gives 40/560, about 0.07,
                // and x 0 gives about 1.07. A value above 1 sends onMove down its out-of-range
                // path.
                p = (getMeasuredWidth() + x) / (getMeasuredWidth()-paddingSide);
                q = p;
            }
            if (defaultState == STATE.RIGHT){
                // For a right drawer, x 280 with width 600 and padding 40 gives 0.5. Other default
                // states report 0.
                p = x / (getMeasuredWidth()-paddingSide);
                q = p;
            }
            moveListener.onMove(q);
        }
        ((ViewGroup)getParent()).invalidate();
    }
}
