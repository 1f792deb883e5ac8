/*
 * Builds and starts view animations with Android's View Animation framework: rotations, fades,
 * scales and a horizontal slide. Most helpers wrap one animation in an AnimationSet, start it on
 * the view and forward start and end to an optional AnimCallback. rotateLoop pairs with
 * loopRotation, which hooks a running rotation so that on its next repeat it is cancelled and
 * replaced by one decelerating turn. Each boolean helper returns false on every path.
 */
package app.anim;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimUtils {

	/**
	 * Spins the view from 0 to 360 degrees around its centre, repeating forever when infinite is
	 * true, and keeps the final frame. The pivot comes from the current size, so an unlaid-out
	 * view (width and height 0) spins around its top-left corner; a width of 101 gives pivot x 50
	 * through integer division.
	 */
	public static RotateAnimation rotateLoop(final View view, long duration, boolean infinite) {
		view.setPivotX(view.getWidth() / 2);
		view.setPivotY(view.getHeight() / 2);
		RotateAnimation animation = new RotateAnimation(0, 360,
				view.getPivotX(), view.getPivotY());
		animation.setDuration(duration);
		animation.setRepeatCount(infinite ? Animation.INFINITE
				: 0);
		animation.setFillAfter(true);
		animation.setInterpolator(new LinearInterpolator());
		view.startAnimation(animation);
		return animation;
	}

	public static boolean fadeInWithDuration(final View view, long duration,
                                             final AnimCallback callback) {
		if (view == null) {
			return false;
		}

		Animation dismiss = new AlphaAnimation(0f, 1f);
		dismiss.setDuration(duration);
		dismiss.startNow();
		// The listener sits on the inner alpha animation and reports its start and end to the
		// callback with the same view.
		dismiss.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				if (callback != null) {
					callback.onStart(view);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				if (callback != null) {
					callback.onEnd(view);
				}
			}
		});
		// AnimationSet(true) makes the children share the set's interpolator; the set, not the
		// alpha animation, is what the view runs.
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(dismiss);
		view.startAnimation(set);
		set.start();

		return false;
	}

	/**
	 * Fade-in with the default 200 ms duration.
	 */
	public static boolean fadeIn(final View view, AnimCallback callback) {
		return fadeInWithDuration(view, 200, callback);
	}

	/**
	 * Mirror of fadeInWithDuration with alpha going from 1 to 0. There is no fillAfter, so the
	 * view is drawn fully opaque again after the fade unless the callback hides it.
	 */
	public static boolean fadeOutWithDuration(final View view, long duration, final AnimCallback callback) {
		if (view == null) {
			return false;
		}

		Animation dismiss = new AlphaAnimation(1f, 0f);
		dismiss.setDuration(duration);
		dismiss.startNow();
		dismiss.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				if (callback != null) {
					callback.onStart(view);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				if (callback != null) {
					callback.onEnd(view);
				}
			}
		});
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(dismiss);
		view.startAnimation(set);
		set.start();

		return false;
	}

	public static boolean fadeOut(View view, AnimCallback callback) {
		return fadeOutWithDuration(view, 200, callback);
	}

	/**
	 * Scales both axes from fromScale to toScale about the view's centre in 200 ms and returns the
	 * inner animation. For example, 1.0 to 0.5 halves the view while its centre stays fixed.
	 */
	public static Animation scaleAnimate(final View view, float fromScale, float toScale, final AnimCallback callback) {
		Animation bottomLineAnim = new ScaleAnimation(fromScale, toScale, // X轴缩放
				fromScale, toScale, // Y轴缩放
				Animation.RELATIVE_TO_SELF, 0.5f, // X轴中心点
				Animation.RELATIVE_TO_SELF, 0.5f);// Y轴中心点
		bottomLineAnim.setDuration(200);// 动画执行时间
		bottomLineAnim.startNow();
		bottomLineAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				if (callback != null) {
					callback.onStart(view);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				if (callback != null) {
					callback.onEnd(view);
				}
			}
		});
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(bottomLineAnim);
		view.startAnimation(set);
		set.start();
		return bottomLineAnim;
	}

	/**
	 * One 300 ms linear turn about the centre, with no fillAfter and no callback.
	 */
	public static void rotateOnce(View view) {
		view.setPivotX(view.getWidth() / 2);
		view.setPivotY(view.getHeight() / 2);
		Animation animation = new RotateAnimation(0, 360,
				view.getPivotX(), view.getPivotY());
		animation.setDuration(300);
		animation.setInterpolator(new LinearInterpolator());
		view.startAnimation(animation);
	}

	/**
	 * Pops the target in from 80% to full size about its centre in 200 ms, reporting start and end
	 * for target.
	 */
	public static Animation scaleBounceIn(View target, final AnimCallback callback) {

		// 创建缩放动画从 0.8 到 1.0
		Animation scaleAnimation = new ScaleAnimation(0.8f, 1.0f, // X轴缩放
				0.8f, 1.0f, // Y轴缩放
				Animation.RELATIVE_TO_SELF, 0.5f, // X轴中心点
				Animation.RELATIVE_TO_SELF, 0.5f // Y轴中心点
		);

		// 设置动画参数
		scaleAnimation.setDuration(200); // 动画时长200ms
		scaleAnimation.startNow(); // 立即开始动画
		scaleAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				if (callback != null) {
					callback.onStart(target);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				if (callback != null) {
					callback.onEnd(target);
				}
			}
		});

		AnimationSet set = new AnimationSet(true);
		set.addAnimation(scaleAnimation);
		target.startAnimation(set);
		set.start();

		return scaleAnimation;
	}

	/**
	 * Press feedback: the view starts at 94% size and grows back to full in 120 ms, without a
	 * callback.
	 */
	public static boolean pressShrink(View target) {
		Animation scaleAnimation = new ScaleAnimation(0.94f, 1f, 0.94f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(120);
		scaleAnimation.startNow();
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(scaleAnimation);
		target.startAnimation(set);
		set.start();
		return false;
	}

	/**
	 * Slides the view's drawing from x0 to x1 pixels of offset over 300 ms, and fillAfter keeps it
	 * drawn at x1. Its layout position and touch area stay where they were.
	 */
	public static TranslateAnimation translateX(View view, int x0, int x1) {
		TranslateAnimation animation =
				new TranslateAnimation(x0, x1, 0, 0);
		animation.setDuration(300);
		animation.setFillAfter(true);
		animation.setInterpolator(new LinearInterpolator());
		view.startAnimation(animation);
		return animation;
	}

	/**
	 * Acts only if the view currently runs a RotateAnimation, such as the one rotateLoop starts;
	 * the listener replaces any listener already on that animation.
	 */
	public static void loopRotation(final View view) {
		if (view.getAnimation() != null && view.getAnimation() instanceof RotateAnimation) {
			((RotateAnimation) view.getAnimation()).setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
				}

				// At the end of the current turn the repeating spin is cancelled and one more turn
				// of the same duration starts, with its interpolator swapped for
				// DecelerateInterpolator so it slows to a stop.
				@Override
				public void onAnimationRepeat(Animation animation) {
					animation.cancel();
					rotateLoop(view, animation.getDuration(), false).setInterpolator(new DecelerateInterpolator());
				}
			});
		}
	}

	/**
	 * Both hooks do nothing by default, so callers override only the ones they need.
	 */
	public static abstract class AnimCallback {
		public void onStart(View view) {
		}
		public void onEnd(View view) {
		}
	}
}
