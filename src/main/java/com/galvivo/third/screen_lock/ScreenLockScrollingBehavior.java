/*
 * Coordinator layout behavior that lets vertical nested scrolling drag the sliding_layout view
 * between translation 0 and an open position of minus its height plus the peek height, with the
 * attached child moving in step. On release or fling, a Scroller snaps the view to an edge, driven
 * by a Handler loop. Each move reports progress to the item views and posts ScreenState 1 or 2
 * when the drawer reaches or leaves 0. The static instance lets ScreenLockActivity force the
 * drawer back to 0.
 */
package com.galvivo.third.screen_lock;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.galvivo.third.R;
import com.galvivo.third.screen_lock.views.ScreenLockBaseItemView;

import screen.ScreenState;

import org.greenrobot.eventbus.EventBus;

public class ScreenLockScrollingBehavior extends CoordinatorLayout.Behavior<View> {
    /**
     * Set by each constructor call, so it refers to the most recently created behavior;
     * ScreenLockActivity sets it to null on destroy.
     */
    public static ScreenLockScrollingBehavior instance;
    private View headerView;
    private View contentView;
    private boolean isAnimating = false;
    private Scroller scroller;
    private Handler handler;
    private float currentTranslation;
    private String tag = "ScreenLockScrollingBehavior";
    /**
     * True means contentView sits at translation 0. It is compared with the live position so that
     * events fire only on a change.
     */
    private boolean isExpanded = true;
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                setTranslation(scroller.getCurrY());
                handler.post(this);
            } else {
                isAnimating = false;
            }
        }
    };

    public ScreenLockScrollingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        instance = this;
        scroller = new Scroller(context);
        handler = new Handler();
    }

    private float getHeaderHeight() {
        return contentView.getHeight();
    }

    private float getPeekHeight() {
        return contentView.getResources().getDimension(R.dimen.screen_lock_peek_height);
    }

    /**
     * Example with height 1000 and peek 200: open is -800. An unforced call does nothing at 0 or
     * within 2 pixels of -800, and returns false so the fling stays unconsumed. A slow fling at
     * -300 is nearer 0 (300 against 500), so it targets 0; at -600 it targets -800. Fast flings
     * choose by sign, and force always targets 0. Duration is 1000000 divided by speed: 800 gives
     * 1250 ms and 4000 gives 250 ms.
     */
    private boolean startSnapAnimation(boolean force, float velocity) {
        float current = contentView.getTranslationY();
        float open = -contentView.getHeight() + getPeekHeight();
        float target;
        if ((current == 0f || Math.abs(current - open) < 2) && !force) {
            return false;
        } else {
            boolean doClose;
            // slow flings snap to the nearer edge
            if (Math.abs(velocity) <= 800) {
                velocity = 800;
                doClose = !(Math.abs(current) < Math.abs(current - open));
            } else {
                doClose = velocity > 0;
            }
            if (!force) {
                target = doClose ? open : 0;
            } else {
                target = 0;
            }
            int duration = (int) (1000000f / Math.abs(velocity));
            scroller.startScroll(
                    0, (int) current,
                    0, (int) (target - current),
                    duration
            );
            handler.post(scrollRunnable);
            isAnimating = true;
            return true;
        }
    }

    private void setTranslation(float y) {
        if (y == contentView.getTranslationY()) {
            return;
        }
        currentTranslation = y;
        // Progress runs from 0 at translation 0 to 1 at the open position; with height 1000 and
        // peek 200, a y of -400 gives 0.5. Only direct children of contentView that are
        // ScreenLockBaseItemView receive it.
        float ratio = -y / (contentView.getHeight() - getPeekHeight());
        contentView.setTranslationY(y);
        if (contentView instanceof ViewGroup) {
            ViewGroup container = (ViewGroup) contentView;
            for (int i = 0; i < container.getChildCount(); i++) {
                View view = container.getChildAt(i);
                if (view instanceof ScreenLockBaseItemView) {
                    ((ScreenLockBaseItemView) view).onScrollProgress(ratio);
                }
            }
        }

    }

    /**
     * Posts 1 on arriving at translation 0 and 2 on leaving it; further moves on the same side
     * post nothing.
     */
    public void dispatchExpandEvent() {
        boolean drawerIsExpand = contentView.getTranslationY() == 0;
        if (isExpanded != drawerIsExpand) {
            if (drawerIsExpand) {
                EventBus.getDefault().post(new ScreenState(1));
            } else {
                EventBus.getDefault().post(new ScreenState(2));
            }
        }

        isExpanded = drawerIsExpand;
    }

    public void expand() {
        startSnapAnimation(true, 800);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Every call records the child as headerView, whatever the dependency is.
        headerView = child;
        if (dependency != null && dependency.getId() == R.id.sliding_layout) {
            contentView = dependency;
            return true;
        }
        return false;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // The header's translation is the content height plus the content translation: with height
        // 1000 and peek 200, it is 1000 at translation 0 and 200 at the open edge. Within this
        // class, this is the only caller of dispatchExpandEvent, so the 1 and 2 events follow each
        // content move.
        headerView.setTranslationY(getHeaderHeight() + contentView.getTranslationY());
        dispatchExpandEvent();
        return true;
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY) {
        return startSnapAnimation(false, velocityY);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        if (dy < 0) {
            return;
        }
        // Once the header has been aligned, this equals the content translation minus dy. A step
        // past the open position is dropped whole rather than clamped, and the scrolling child
        // then receives it.
        float offset = headerView.getTranslationY() - getHeaderHeight() - dy;
        if (offset >= -contentView.getHeight() + getPeekHeight()) {
            setTranslation(offset);
            consumed[1] = dy;
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (dyUnconsumed > 0) {
            return;
        }
        // Only downward scroll that the child could not consume reaches here. The step is applied
        // only if the result is not above 0, so the drawer never moves past translation 0.
        float offset = headerView.getTranslationY() - getHeaderHeight() - dyUnconsumed;
        if (offset <= 0) {
            setTranslation(offset);
        }
    }

    @Override
    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        // A new touch scroll stops any snap in progress so the finger takes over.
        scroller.abortAnimation();
        isAnimating = false;
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        // If no fling started a snap, the drawer settles at the nearer edge at the slow speed of
        // 800.
        if (!isAnimating) {
            startSnapAnimation(false, 800);
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }
}
