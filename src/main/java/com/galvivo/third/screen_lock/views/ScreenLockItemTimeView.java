/*
 * Lock-screen item showing the time. Its animation target shrinks it to 0.413 scale and shifts it
 * left and up by half of the scaled size. It reads the current time text when initialised and on
 * each refreshTime call.
 */
package com.galvivo.third.screen_lock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.third.R;

import screen.DateTimeUtil;

import utils.DensityUtil;

public class ScreenLockItemTimeView extends ScreenLockBaseItemView {
	static class TimeViews {
		TextView timeText;

		TimeViews(View view) {
			timeText = view.findViewById(R.id.tv_time);
		}
	}

	private TimeViews views;
	private float baseY;
	private float topMargin;
	private float offset;
	private ItemModel targetModel;

	public ScreenLockItemTimeView(Context context) {
		super(context);

	}

	public ScreenLockItemTimeView(Context attrs, AttributeSet paramAttributeSet) {
		super(attrs, paramAttributeSet);
	}

	public ScreenLockItemTimeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void initViews(View view) {
		views = new TimeViews(this);

		baseY = getResources().getDimension(R.dimen.screen_lock_base_y);
		topMargin = getResources().getDimension(R.dimen.screen_lock_top_margin);
		offset = baseY - topMargin;
		// X shifts left by half the scaled width: a 300px width gives -300 × 0.413 × 0.5 ≈ -62px.
		// Y rises above the offset by half of a 64dp height at the same scale.
		float targetScale = 0.413f;
		float targetTranslationX = -getResources().getDimension(R.dimen.screen_lock_time_width) * targetScale
				* 0.5f;
		float targetTranslationY = offset
				- DensityUtil.dp2px(64f) * targetScale * 0.5f;
		targetModel = new ItemModel(targetTranslationX, targetTranslationY);
		targetModel.scaleX = targetScale;
		targetModel.scaleY = targetScale;

		// Fills in the time once here so the item is not blank before the first external refresh.
		refreshTime();
	}

	public void refreshTime() {
		// Guards calls made before initViews has created the views.
		if (views == null) {
			return;
		}
		views.timeText.setText(DateTimeUtil.getTimeText());
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_screen_lock_item_time;
	}


	@Override
	protected ItemModel getTargetModel() {
		return targetModel;
	}
}
