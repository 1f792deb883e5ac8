/*
 * Ties a header view and a scrolling body together inside a CoordinatorLayout. Vertical nested
 * scrolls move the header's translationY between 0, fully shown, and a negative collapsed offset,
 * and the body is kept just under the header's visible bottom. When a gesture ends, a Scroller
 * animation driven by a self-reposting Runnable snaps the header to one end. headerView, bodyView
 * and moreButton are set only in layoutDependsOn, so the other callbacks rely on it having run
 * first, and isFlinging tells them whether an animation is running.
 */
package com.galvivo.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.dytiantang.one.R;

import app.common.AppContext;
import app.filter.DensityUtils;

public class SearchScrollingBehaviorN extends
        CoordinatorLayout.Behavior<View> implements View.OnClickListener {

    private Scroller scroller;
    private boolean isFlinging = false;
    private Handler handler;
    private View bodyView;
    private View headerView;
    private View moreButton;
    private int snapThreshold = DensityUtils.dpToPx(AppContext.getContext(), 1);

    public SearchScrollingBehaviorN(Context context, AttributeSet set) {
        super(context, set);
        scroller = new Scroller(context);
        handler = new Handler();
    }

    private void setMoreButtonVisible(boolean visible) {
        if (moreButton == null) {
            return;
        }
        if (moreButton.getVisibility() == (visible ? View.VISIBLE : View.GONE)) {
            return;
        }
        moreButton.setVisibility(View.VISIBLE);
        if (visible) {
            moreButton.setVisibility(View.VISIBLE);
        } else {
            moreButton.setVisibility(View.GONE);
        }
    }

    private float getCollapsedHeight() {
        return headerView.getResources().getDimension(R.dimen.collapsed_header_height);
    }

    private float getHeaderHeight() {
        return headerView.getHeight();
    }

    private boolean fling(float velocity) {
        float translationY = headerView.getTranslationY();
        // collapsedY is negative: moving the header up by its height minus the collapsed height
        // leaves that collapsed strip on screen, so a 300 px header with a 100 px collapsed height
        // gives -200.
        float collapsedY = -headerView.getHeight() + getCollapsedHeight();
        // Within a pixel of either end, the header counts as resting there and is not animated;
        // returning false lets the fling pass on to the scrolling view.
        if (translationY == 0 || Math.abs(translationY - collapsedY) < 1) {
            return false;
        }

        float resultY;
        boolean shouldCollapse;
        // A velocity of exactly 800 takes the slow branch, which is how fling(800) from
        // onStopNestedScroll becomes a snap to the nearer end. Above 800, a positive velocity
        // collapses and a negative one expands.
        if (Math.abs(velocity) > 800) {
            shouldCollapse = velocity > 0;
            velocity = Math.abs(velocity);
        } else {
            // Slow fling: snap to whichever end is nearer
            shouldCollapse = !(Math.abs(translationY) < Math.abs(translationY - collapsedY));
            velocity = 800;
        }

        resultY = shouldCollapse ? collapsedY : 0;
        // The duration in ms is 500000 divided by the speed, so 625 ms at 800 and 250 ms at 2000.
        // The start and the distance are truncated to whole pixels.
        scroller.startScroll(0, (int) translationY, 0, (int)
                (resultY - translationY), (int) (500000.0f / Math.abs(velocity)));
        handler.post(flingRunnable);
        isFlinging = true;
        return true;
    }

    private void updateTranslation(float y) {
        headerView.setTranslationY(y);
        float collapsedY = -headerView.getHeight() + getCollapsedHeight();
        setMoreButtonVisible(
                Math.abs(y - collapsedY) < 3 * snapThreshold);
    }

    public void collapseHeader() {
        if (headerView == null) {
            return;
        }
        float translationY = headerView.getTranslationY();
        // Animates the header from its current translation to 0, the fully shown position, over
        // 250 ms.
        scroller.startScroll(0, (int) translationY, 0, (int) (0 - translationY),
                (int) (500000.0f / Math.abs(2000)));
        handler.post(flingRunnable);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        bodyView = child;
        if (dependency != null && dependency.getId() == R.id.layout_main_header) {
            headerView = dependency;
            moreButton = headerView.findViewById(R.id.btn_more);
            moreButton.setOnClickListener(this);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_more:
                collapseHeader();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        float translationY = headerView.getTranslationY();
        float headerHeight = getHeaderHeight();
        bodyView.setTranslationY(headerHeight + translationY);
        return true;
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target,
            float velocityX, float velocityY) {
        return fling(velocityY);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target,
            int dx, int dy, int[] consumed) {
        // Only upward content scrolls (dy > 0) are handled here, before the list scrolls; downward
        // pulls reach the header afterwards in onNestedScroll.
        if (dy < 0) {
            return;
        }

        // onDependentViewChanged keeps the body at header height plus header translation, so this
        // equals the header translation minus dy. From -50 with dy 30 the result is -80, above
        // -200, so the header moves and all 30 px are consumed; from -190 with dy 20 the result is
        // -210, nothing moves and the list scrolls.
        float translation = bodyView.getTranslationY() - getHeaderHeight() - dy;
        if (translation > (-headerView.getHeight() + getCollapsedHeight())) {
            updateTranslation(translation);
            consumed[1] = dy;
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target,
            int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (dyUnconsumed > 0) {
            return;
        }

        // Only the distance the list could not use while pulling down reaches the header, and the
        // header moves only while the result stays below 0.
        float translation = bodyView.getTranslationY() - getHeaderHeight() - dyUnconsumed;
        if (translation < 0) {
            updateTranslation(translation);
        }
    }

    @Override
    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, View child, View
            direct, View target, int nestedScrollAxes) {
        // A new gesture stops any snap animation; after abortAnimation, computeScrollOffset
        // returns false, so an already posted flingRunnable ends on its next run.
        scroller.abortAnimation();
        isFlinging = false;
        super.onNestedScrollAccepted(coordinatorLayout, child, direct, target, nestedScrollAxes);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        // When onNestedPreFling has already started an animation, this check keeps it from being
        // replaced by a snap.
        if (!isFlinging) {
            fling(800);
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View
            directTargetChild, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    private Runnable flingRunnable = new Runnable() {
        @Override
        public void run() {
            // Each pass advances the Scroller, applies its current Y and reposts itself until the
            // animation ends, then clears isFlinging.
            if (scroller.computeScrollOffset()) {
                updateTranslation(scroller.getCurrY());
                handler.post(this);
            } else {
                isFlinging = false;
            }
        }
    };
}
