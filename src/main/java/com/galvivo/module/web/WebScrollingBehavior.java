/*
 * Collapses and expands a header in step with the nested vertical scrolls of the attached view.
 * The header is the dependency with id layout_main_header. It moves by translationY between 0 and
 * the collapsed offset, which is minus its height plus the collapsed_header_height dimension.
 * Scrolls move it directly; when a scroll or fling ends, flingHeader snaps it to one end with the
 * Scroller, which scrollRunnable steps frame by frame on the handler. Every scroll callback reads
 * headerView, so layoutDependsOn must have found the header first.
 */
package com.galvivo.module.web;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dytiantang.one.R;

public class WebScrollingBehavior extends CoordinatorLayout.Behavior<View> {
    private View headerView;
    private Scroller scroller;
    private View headerContent;
    private View dependentView;
    private boolean isAnimating = false;
    private Handler handler;
    private Runnable scrollRunnable = new Runnable() {
        // Reposts itself each frame until the Scroller finishes or is aborted, then clears
        // isAnimating.
        public void run() {
            if (scroller.computeScrollOffset()) {
                setHeaderTranslation(scroller.getCurrY());
                handler.post(this);
            } else {
                isAnimating = false;
            }
        }
    };

    public WebScrollingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        handler = new Handler();
    }

    private float getHeaderHeight() {
        return (float)headerView.getHeight();
    }

    private float getCollapsedHeight() {
        return headerView.getResources().getDimension(R.dimen.collapsed_header_height);
    }

    /**
     * Returns false, leaving the fling to the content, when the header sits at 0 or within 1 pixel
     * of the collapsed offset. Otherwise a speed up to 800 snaps to the nearer end at speed 800. A
     * faster fling collapses for positive velocity and expands for negative. Example with height
     * 600 and collapsed height 200: the offset is -400, and at -150 a slow fling compares 150 with
     * 250 and expands to 0.
     */
    private boolean flingHeader(float velocity) {
        float translationY = headerView.getTranslationY();
        float collapsedOffset = -headerView.getHeight() + getCollapsedHeight();
        float speed;
        boolean collapse;
        if (translationY != 0.0F && Math.abs(translationY - collapsedOffset) >= 1) {
            if (Math.abs(velocity) <= 800.0F) {
                // slow fling: snap to whichever end is closer
                if (Math.abs(translationY) < Math.abs(translationY - collapsedOffset)) {
                    collapse = false;
                } else {
                    collapse = true;
                }

                speed = 800.0F;
            } else {
                if (velocity > 0.0F) {
                    collapse = true;
                } else {
                    collapse = false;
                }

                speed = velocity;
            }

            float target;
            if (collapse) {
                target = collapsedOffset;
            } else {
                target = 0.0F;
            }

            // Duration is 500000 / |speed| ms, which gives 625 ms at 800 and 250 ms at 2000.
            scroller.startScroll(0, (int)translationY, 0, (int)(target - translationY), (int)(500000.0F / Math.abs(speed)));
            handler.post(this.scrollRunnable);
            this.isAnimating = true;
            return true;
        } else {
            return false;
        }
    }

    private void setHeaderTranslation(float translationY) {
        this.headerView.getHeight();
        this.headerView.setTranslationY(translationY);
    }

    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        this.dependentView = child;
        if (dependency != null && dependency.getId() == R.id.layout_main_header) {
            this.headerView = dependency;
            this.headerContent = dependency.findViewById(R.id.layout_main_header);
            return true;
        } else {
            return false;
        }
    }

    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        return true;
    }


    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY) {
        return this.flingHeader(velocityY);
    }

    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        float translation;
        if (dy < 0) {
            return;
        }

        // Only dy > 0 gets here. Example: child translation 500, header height 600 and dy 30 give
        // -130. That is above -400, so the header moves there and all of dy is consumed. At or
        // below the collapsed offset, nothing moves.
        translation = this.dependentView.getTranslationY() - this.getHeaderHeight() - (float)dy;
        if (translation > -this.headerView.getHeight() + this.getCollapsedHeight()) {
            this.setHeaderTranslation(translation);
            consumed[1] = dy;
        }
    }

    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        float translation;
        if (dyUnconsumed > 0) {
            return;
        }

        // Only leftover downward scroll, with dyUnconsumed at or below 0, gets here. The value is
        // applied only while it is negative, so the header never goes past 0.
        translation = this.dependentView.getTranslationY() - this.getHeaderHeight() - (float)dyUnconsumed;
        if (translation < 0.0F) {
            this.setHeaderTranslation(translation);
        }
    }

    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        // Stops any snap in progress so the new drag takes over. scrollRunnable then finds the
        // scroll finished and stops posting.
        this.scroller.abortAnimation();
        this.isAnimating = false;
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        // If no fling started an animation, snaps to the nearer end as a slow fling would.
        if (!this.isAnimating) {
            this.flingHeader(800.0F);
        }

    }

    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        boolean vertical;
        // Bit 2 is the vertical scroll axis, so only vertical nested scrolls are followed.
        if ((nestedScrollAxes & 2) != 0) {
            vertical = true;
        } else {
            vertical = false;
        }

        return vertical;
    }
}
