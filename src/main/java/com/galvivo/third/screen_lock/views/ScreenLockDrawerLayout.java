/*
 * Drawer container whose content is dragged upward by scrolling the view. A Scroller animates the
 * movement, and computeScroll reports the scroll ratio to an optional listener. It posts
 * ScreenState(3) when the ratio first reaches 1. Touches in the bottom strip are taken from the
 * children once they move far enough vertically. A GestureDetector turns drag distances into
 * scroll steps, and on release the content snaps shut or fully open around a 100dp threshold.
 */
package com.galvivo.third.screen_lock.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.galvivo.third.R;

import screen.ScreenState;

import utils.DensityUtil;

import app.log2.Logger;

import org.greenrobot.eventbus.EventBus;

public class ScreenLockDrawerLayout extends RelativeLayout {
	private Context context;
	private Scroller scroller;
	private GestureDetector gestureDetector;
	private float downY = 0;
	private int screenHeight = 0;
	/**
	 * Pixel value of 100dp, set in initScroller; a release above this scroll distance snaps fully
	 * open.
	 */
	private int OPEN_THRESHOLD = 0;
	private OnScrollListener scrollListener;
	/**
	 * Updated only when the ratio reaches exactly 1, so onDrawerOpened fires on the first arrival
	 * at the fully scrolled position.
	 */
	private float lastScrollRatio = 0;

	public ScreenLockDrawerLayout(Context context) {
		super(context);
		initScroller();
	}

	public ScreenLockDrawerLayout(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		initScroller();
	}

	public ScreenLockDrawerLayout(Context context, AttributeSet attributeSet, int i) {
		super(context, attributeSet, i);
		initScroller();
	}

	public void setOnScollerListener(OnScrollListener listener) {
		scrollListener = listener;
	}

	private void onDrawerOpened() {
		EventBus.getDefault().post(new ScreenState(3));
	}

	protected void smoothScrollBy(int dx, int dy) {
		// Starts from the scroller's final position rather than the current one, so repeated drag
		// steps add up: a pending target of 50 plus dy 20 animates toward 70.
		scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy);
		invalidate();
	}

	/**
	 * Animates to a scroll of the full measured height, the same end position a release past the
	 * threshold uses.
	 */
	public void hideDrawer() {
		smoothScrollTo(0, screenHeight);
	}

	protected void initScroller() {
		context = getContext();
		OPEN_THRESHOLD = DensityUtil.dp2px(100f);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureListener());
	}

	/**
	 * Turns an absolute destination into a delta from the scroller's pending target: target 400,
	 * destination 0 gives dy -400.
	 */
	protected void smoothScrollTo(int destX, int destY) {
		int dx = destX - scroller.getFinalX();
		int dy = destY - scroller.getFinalY();
		smoothScrollBy(dx, dy);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());

			// The ratio runs from 0 at rest to 1 when scrolled by the full height, for example 500
			// / 2000 = 0.25.
			float ratio = (float) getScrollY() / getHeight();
			if (scrollListener != null) {
				scrollListener.onScrolled(ratio);
			}

			if (lastScrollRatio != ratio) {
				if (ratio == 1) {
					onDrawerOpened();
					lastScrollRatio = ratio;
				}
			}
			// Requests further frames until computeScrollOffset reports the animation finished.
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		//拦截导航区域的手势
		if (event.getY() > getHeight() - getResources().getDimension(R.dimen.screen_lock_bottom_height)) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				downY = event.getY();
				// The down event is fed to the detector here because it is otherwise delivered to
				// a child, and onScroll needs it as the starting event.
				gestureDetector.onTouchEvent(event);
				return super.onInterceptTouchEvent(event);
			}
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				Logger.d("ScreenLockDrawerLayout", "onInterceptTouchEvent move");
				// Takes over the gesture once the finger has moved more than 10dp vertically;
				// smaller movements stay with the children, so taps on the icons still work.
				return (Math.abs(downY - event.getY())) > DensityUtil.dp2px(10f);
			}
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Saved for use as the fully open scroll position.
		screenHeight = View.MeasureSpec.getSize(heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = event.getY();
				return gestureDetector.onTouchEvent(event);
			case MotionEvent.ACTION_MOVE:
				//如果要处理滑动冲突，就加上这个判断，如果不想处理，就去掉。
				float dy = event.getY() - downY;
				// Upward finger movement, or any movement while already scrolled, drives the
				// scroll; a downward pull at rest is consumed without moving anything.
				if (dy < 0 || getScrollY() > 0) {
					return gestureDetector.onTouchEvent(event);
				} else {
					return true;
				}
			case MotionEvent.ACTION_UP:
				// At density 3 the threshold is 300px: a release at scrollY 250 snaps back to 0,
				// while a release at 400 snaps to screenHeight.
				if (getScrollY() < OPEN_THRESHOLD) {
					smoothScrollTo(0, 0);
				} else {
					smoothScrollTo(0, screenHeight);
				}
				super.onTouchEvent(event);
				return true;
			default:
				return gestureDetector.onTouchEvent(event);
		}

	}

	public interface OnScrollListener {
		void onScrolled(float ratio);
	}

	public class GestureListener implements GestureDetector.OnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			smoothScrollBy(0, (int) distanceY);
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return false;
		}
	}
}
