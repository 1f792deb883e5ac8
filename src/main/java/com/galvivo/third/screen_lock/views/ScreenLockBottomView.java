/*
 * Bottom strip of the lock screen, with a left icon, a centre icon, a right icon and a background
 * image. A touch-down on the left or right icon records a pending phone or camera action in
 * touchedAction. While the content is dragged, updateAlpha uses that record to decide what fades.
 * A click on either icon posts ScreenState(5) on the EventBus. A later call to onActivityFinished
 * starts the call-button screen or a camera app for the recorded action, then clears it. The
 * camera is found by resolving the image-capture intent to a package and starting that package's
 * launcher activity, with a plain capture intent as the fallback.
 */
package com.galvivo.third.screen_lock.views;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.galvivo.third.R;

import java.util.Iterator;
import java.util.List;

import screen.ScreenListener;
import screen.ScreenState;

import app.log2.Logger;

import org.greenrobot.eventbus.EventBus;

public class ScreenLockBottomView extends ScreenLockBaseLayout implements View.OnClickListener, View.OnTouchListener {
	private static final int ACTION_NONE = 0;
	private static final int ACTION_PHONE = 1;
	private static final int ACTION_CAMERA = 2;
	/**
	 * Written only on ACTION_DOWN in onTouch and reset in onActivityFinished; updateAlpha and
	 * onActivityFinished both branch on it.
	 */
	private int touchedAction = ACTION_NONE;
	private ButtonViews buttons;
	private ScreenListener screenListener;

	public ScreenLockBottomView(Context context) {
		super(context);
	}

	public ScreenLockBottomView(Context attrs, AttributeSet paramAttributeSet) {
		super(attrs, paramAttributeSet);
	}

	public ScreenLockBottomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void initViews(View view) {
		buttons = new ButtonViews(view);

		// 禁止父布局拦截触摸事件
		requestDisallowInterceptTouchEvent(true);
		buttons.leftIcon.setOnTouchListener(this);
		buttons.rightIcon.setOnTouchListener(this);
		buttons.leftIcon.setOnClickListener(this);
		buttons.rightIcon.setOnClickListener(this);
		// Listening on the layout itself means a touch-down outside both icons takes onTouch's
		// else branch and clears any earlier pending action.
		setOnTouchListener(this);

	}

	/**
	 * Acts on the action recorded by the most recent touch-down; errors from the camera launch are
	 * caught and printed.
	 */
	public void onActivityFinished() {
		if (touchedAction == ACTION_CAMERA) {
			Logger.d("ScreenLock", "onActivityFinished=ACTION_CAMERA ");
			try {
				launchSystemCamera(getContext());
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		if (touchedAction == ACTION_PHONE) {
			Logger.d("ScreenLock", "onActivityFinished=ACTION_PHONE");
			Intent intent = new Intent(Intent.ACTION_CALL_BUTTON);
			getContext().startActivity(intent);
		}

		// Cleared after acting, so a second call without a new touch launches nothing.
		touchedAction = ACTION_NONE;
	}


	/**
	 * Any exception from the package lookup leaves pkgInfo null, which routes to
	 * launchDefaultCamera, as does a package with no launcher activity.
	 */
	private void launchSystemCamera(Context context) {
		String cameraPkgName = getSystemCameraPkg();
		PackageInfo pkgInfo = null;
		try {
			pkgInfo = context.getPackageManager().getPackageInfo(cameraPkgName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (pkgInfo == null) {
			launchDefaultCamera();
		} else {
			Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
			resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			resolveIntent.setPackage(pkgInfo.packageName);

			PackageManager pMgr = context.getPackageManager();
			List<ResolveInfo> pkgAppsList = pMgr.queryIntentActivities(resolveIntent, 0);
			if (pkgAppsList == null || pkgAppsList.isEmpty()) {
				launchDefaultCamera();
			} else {
				// The return inside the loop means only the first ResolveInfo is used; if that
				// entry is null, nothing is started.
				Iterator<ResolveInfo> it = pkgAppsList.iterator();
				while (it.hasNext()) {
					ResolveInfo resolveInfo = (ResolveInfo) it.next();
					if (resolveInfo != null) {
						String pkgName = resolveInfo.activityInfo.packageName;
						String clsName = resolveInfo.activityInfo.name;
						Intent intent = new Intent(Intent.ACTION_MAIN);
						intent.addCategory(Intent.CATEGORY_LAUNCHER);
						// NEW_TASK is required because the context here may not be an Activity.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setComponent(new ComponentName(pkgName, clsName));
						context.startActivity(intent);
					}
					return;
				}
			}
		}
	}

	// 找不到系统相机包名时候启用默认相机Activity
	private void launchDefaultCamera() {
		// The capture intent is started only after setScreenFragment has supplied a listener;
		// otherwise this does nothing.
		if (screenListener != null) {
			try {
				Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				getContext().startActivity(i);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the package of whichever activity resolves the image-capture intent, or null when
	 * none does.
	 */
	private String getSystemCameraPkg() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		ResolveInfo info = getContext().getPackageManager().resolveActivity(intent, 0);
		if (info == null)
			return null;
		else
			return info.activityInfo.packageName;
	}

	private ResolveInfo getSystemCameraResolveInfo() {
		Intent intent = new Intent();
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.addCategory("android.intent.category.DEFAULT");
		return getContext().getPackageManager().resolveActivity(intent, 0);
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_screen_lock_bottom;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_left) {
			EventBus.getDefault().post(new ScreenState(5));
			Logger.d("ScreenLock", "onClick=iv_left");
		}
		if (v.getId() == R.id.iv_right) {
			EventBus.getDefault().post(new ScreenState(5));
			Logger.d("ScreenLock", "onClick=iv_right");

		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			if (view.getId() == R.id.iv_left) {
				touchedAction = ACTION_PHONE;
				Logger.d("ScreenLock", "onTouch=ACTION_PHONE");
			} else if (view.getId() == R.id.iv_right) {
				touchedAction = ACTION_CAMERA;
				Logger.d("ScreenLock", "onTouch=ACTION_CAMERA");
			} else {
				touchedAction = ACTION_NONE;
			}
		}
		// Returning false leaves the event unconsumed, so the click listener still fires.
		return false;
	}

	static class ButtonViews {
		ImageView background;

		ImageView leftIcon;
		ImageView centerIcon;
		ImageView rightIcon;

		ButtonViews(View view) {
			background = view.findViewById(R.id.iv_bg);
			leftIcon = view.findViewById(R.id.iv_left);
			centerIcon = view.findViewById(R.id.iv_center);
			rightIcon = view.findViewById(R.id.iv_right);
		}
	}


	/**
	 * Alpha is the cube of the remaining distance: moveRatio 0.2 gives 0.512 and 0.5 gives 0.125.
	 * The pressed icon keeps full alpha and is tinted white while the other items fade; with
	 * nothing pressed, the whole strip fades.
	 */
	public void updateAlpha(float moveRatio) {
		float f = (float) Math.pow(1.0F - moveRatio, 3.0);
		if (touchedAction == ACTION_CAMERA) {
			buttons.centerIcon.setAlpha(f);
			buttons.background.setAlpha(f);
			buttons.leftIcon.setAlpha(f);
			buttons.rightIcon.setColorFilter(Color.WHITE);
		} else if (touchedAction == ACTION_PHONE) {
			buttons.centerIcon.setAlpha(f);
			buttons.background.setAlpha(f);
			buttons.rightIcon.setAlpha(f);
			buttons.leftIcon.setColorFilter(Color.WHITE);
		} else {
			setAlpha(f);
		}

		// Close to either end of the drag, the white tint is removed so both icons show their
		// normal colours again.
		if (moveRatio <= 0.01 || moveRatio >= 0.99) {
			buttons.leftIcon.clearColorFilter();
			buttons.rightIcon.clearColorFilter();
		}
	}

	/**
	 * The listener is only checked for null before the fallback camera launch.
	 */
	public void setScreenFragment(ScreenListener screenListener) {
		this.screenListener = screenListener;
	}
}
