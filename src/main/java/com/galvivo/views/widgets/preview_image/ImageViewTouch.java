/*
 * Adds touch control to the ImageViewTouchBase image view: pinch zoom through a
 * ScaleGestureDetector, and double tap, scroll, fling and long press through a GestureDetector.
 * init builds both detectors from the overridable listener factories. onTouchEvent passes every
 * event to the scale detector first, and to the gesture detector only while no pinch is active.
 * Double taps step the zoom upward by zoomStep, which is reset to a third of the max scale for
 * each drawable; zoomDirection records whether the next tap steps up or returns to 1. When the
 * image is left below the minimum scale, it animates back up.
 */
package com.galvivo.views.widgets.preview_image;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

public class ImageViewTouch extends ImageViewTouchBase {
	/**
	 * One double-tap increment; recomputed as getMaxScale() / 3 whenever a drawable is installed.
	 */
	protected float zoomStep;
	protected ScaleGestureDetector scaleDetector;
	protected GestureDetector gestureDetector;
	
	protected GestureDetector.OnGestureListener gestureListener;
	protected ScaleGestureDetector.OnScaleGestureListener scaleListener;

	protected int touchSlop;

	protected boolean doubleTapEnabled = true;
	protected boolean scaleEnabled = true;
	protected boolean scrollEnabled = true;
	/**
	 * 1 means the next double tap steps upward; any other value sends the next tap back to scale
	 * 1.
	 */
	protected int zoomDirection;
	
	public ImageViewTouch( Context context ) {
		super( context );
	}
	
	public ImageViewTouch( Context context, AttributeSet attrs ) {
		super( context, attrs );
	}

	@Override
	protected void setImageDrawableInternal(Drawable drawable, Matrix matrix, float viewWidth, float viewHeight) {
		super.setImageDrawableInternal(drawable, matrix, viewWidth, viewHeight );
		zoomStep = (getMaxScale() / 3f);
	}
	
	@Override
	protected void onDrawableChanged(Drawable drawable) {
		super.onDrawableChanged(drawable);
	}

	@Override
	protected void onScaleChanged( float scale ) {
		// Any scale below the minimum is animated back to the minimum over 50 ms.
		if (scale < getMinScale()) {
			animateZoomTo( getMinScale(), 50 );
		}
	}
	
	protected float getNextScale( float scale, float maxScale ) {
		if ( zoomDirection == 1 ) {
			// Steps up only while a further full step would still fit. With max 3 and step 1, taps
			// go 1 to 2, then 2 to 3 (the direction flips to -1), then back to 1.
			if ( scale + zoomStep*2 <= maxScale ) {
				scale += zoomStep;
			} else {
				scale = maxScale;
				this.zoomDirection = -1;
			}
		} else {
			scale = 1f;
			this.zoomDirection = 1;
		}

		return scale;
	}

	public boolean flingImage( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY ) {
		if( !scrollEnabled ) return false;

		// The gesture is ignored with more than one pointer, during a pinch, or at exactly scale
		// 1, so an unzoomed image never pans.
		if ( e1 == null || e2 == null ) return false;

		if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1) return false;

		if ( scaleDetector.isInProgress() ) return false;

		if (getScale() == 1f) return false;

		float diffX = e2.getX() - e1.getX();
		float diffY = e2.getY() - e1.getY();

		// Velocities are in pixels per second; a fast enough fling slides the image half the
		// distance between the down event and the current event, over 300 ms.
		if (( Math.abs( velocityX ) > 800 ) || ( Math.abs( velocityY ) > 800 )) {
			userInteracted = true;
			
			scrollByAnimated( diffX / 2, diffY / 2, 300 );
			invalidate();
            return true;
		}
		return false;
	}

	public boolean scrollImage( MotionEvent e1, MotionEvent e2, float distanceX, float distanceY ) {
		if( !scrollEnabled ) return false;

		if ( e1 == null || e2 == null ) return false;
		
		if ( e1.getPointerCount() > 1 || e2.getPointerCount() > 1 ) return false;
		
		if( scaleDetector.isInProgress() ) return false;
		
		if (getScale() == 1f) return false;
		
		// GestureDetector reports distance as the previous position minus the current one, so
		// negating it makes the image follow the finger.
		distanceX = -distanceX;
		distanceY = -distanceY;

		userInteracted = true;
		panBy(distanceX, distanceY );
		invalidate();
        return true;
	}

	public boolean getDoubleTapEnabled() {
		return doubleTapEnabled;
	}

	protected GestureDetector.OnGestureListener getGestureListener() {
		return new GestureListener();
	}
	
	protected ScaleGestureDetector.OnScaleGestureListener getScaleListener() {
		return new ScaleListener();
	}
	
	@Override
	protected void init() {
		super.init();
		
		// The platform's scaled distance a touch must travel to count as movement.
		touchSlop = ViewConfiguration.get( getContext() ).getScaledTouchSlop();

		gestureListener = getGestureListener();
		scaleListener = getScaleListener();

		// The listeners come from the factory methods above, so a subclass can replace them before
		// the detectors are built.
		scaleDetector = new ScaleGestureDetector( getContext(), scaleListener );
		
		gestureDetector = new GestureDetector( getContext(), gestureListener,  null, true );
		zoomDirection = 1;
	}
	
	@Override
	protected void onLayout( boolean changed, int left, int top, int right, int bottom ) {
		super.onLayout( changed, left, top, right, bottom );
	}
	
	@Override
	public boolean onTouchEvent( MotionEvent event ) {
		// Withholding events from the gesture detector during a pinch stops the pinch from also
		// scrolling or double tapping.
		scaleDetector.onTouchEvent( event );
		
		if ( !scaleDetector.isInProgress() ) {
			gestureDetector.onTouchEvent( event );		
		}
		
		int action = event.getAction();
		switch ( action & MotionEvent.ACTION_MASK ) {
			case MotionEvent.ACTION_UP:
				if ( getScale() < getMinScale() ) {
					// A pinch may leave the scale up to 0.1 below the minimum; lifting the finger
					// restores the minimum over 500 ms.
					animateZoomTo( getMinScale(), 500 );
				}
				break;
		}
		// Consuming every event keeps the rest of each gesture coming to this view.
		return true;
	}

	public void setDoubleTapEnabled(boolean doubleTapEnabled) {
		this.doubleTapEnabled = doubleTapEnabled;
	}
	
	public void setScaleEnabled( boolean value ) {
		scaleEnabled = value;
		// Turning scaling off also turns off double-tap zoom; turning it on restores double-tap
		// zoom.
		setDoubleTapEnabled( value );
	}

	public void setOnImageLoadListener(ImageLoadListener mOnImageLoadListener) {
	}

	public void setScrollEnabled( boolean value ) {
		scrollEnabled = value;
	}
	
	public void setSingleTapListener( SingleTapListener listener ) {
	}
	
	public void setDoubleTapListener( DoubleTapListener listener ) {
	}

	public class GestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public void onLongPress( MotionEvent e ) {
			if ( isLongClickable() ) {
				if ( !scaleDetector.isInProgress() ) {
					setPressed( true );
					performLongClick();
				}
			}
		}

		@Override
		public boolean onDoubleTap( MotionEvent e ) {
			if ( doubleTapEnabled ) {
				userInteracted = true;
				float scale = getScale();
				float targetScale = getNextScale( scale, getMaxScale() );
				// Clamps the target into [min, max] and zooms toward the tapped point over 200 ms.
				targetScale = Math.min( getMaxScale(), Math.max( targetScale, getMinScale() ) );
				
				animateZoomAt( targetScale, e.getX(), e.getY(), 200 );
				invalidate();
			}

			return super.onDoubleTap( e );
		}

		@Override
		public boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY ) {
				return flingImage( e1, e2, velocityX, velocityY );
		}

		@Override
		public boolean onScroll( MotionEvent e1, MotionEvent e2, float distanceX, float distanceY ) {
			return scrollImage( e1, e2, distanceX, distanceY );
		}

		@Override
		public boolean onSingleTapConfirmed( MotionEvent e ) {
			return super.onSingleTapConfirmed( e );
		}
	}
	
	public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		
		/**
		 * Set on the first onScale call and never reset here, so only the first pinch in this
		 * listener's lifetime skips its opening callback.
		 */
		protected boolean started = false;
		
		@Override
		public boolean onScale( ScaleGestureDetector detector ) {
			float span = detector.getCurrentSpan() - detector.getPreviousSpan();
			// getScaleFactor is relative to the previous handled event, so multiplying it by the
			// current scale gives the new absolute scale.
			float targetScale = getScale() * detector.getScaleFactor();

			if (scaleEnabled) {
				if (started && span != 0) {
					userInteracted = true;
					// The lower bound sits 0.1 below the minimum; onScaleChanged and ACTION_UP
					// then snap the scale back.
					targetScale = Math.min( getMaxScale(), Math.max( targetScale, getMinScale() - 0.1f ) );
					zoomAt( targetScale, detector.getFocusX(), detector.getFocusY() );
					// After a pinch, the next double tap always steps upward from wherever the
					// pinch stopped.
					zoomDirection = 1;
					invalidate();
					return true;
				} else if ( !started ) {
					started = true;
					return true;
				}
			}

			// Returning true on every call makes the detector measure each scale factor from this
			// event.
			return true;
		}
		
	}

	public interface SingleTapListener {
	}
	
	public interface DoubleTapListener {
	}

	public interface ImageLoadListener {
	}
}
