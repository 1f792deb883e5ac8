/*
 * Lock-screen item showing battery text and a progress bar. Its animation target lies 60 units
 * below the base position with alpha 0.
 */
package com.galvivo.third.screen_lock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.third.R;

import screen.ScreenState;

public class ScreenLockItemBatteryView extends ScreenLockBaseItemView {
	private BatteryViews views;
	private float baseOffset;
	private ItemModel tagtModel;

	public ScreenLockItemBatteryView(Context context) {
		super(context);
	}

	public ScreenLockItemBatteryView(Context attrs, AttributeSet paramAttributeSet) {
		super(attrs, paramAttributeSet);
	}

	public ScreenLockItemBatteryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void initViews(View view) {
		views = new BatteryViews(view);
		baseOffset = getResources().getDimension(R.dimen.screen_lock_base_y);
		tagtModel = new ItemModel();
		// Target sits 60 unitSize below screen_lock_base_y and fully transparent, so the item
		// fades out as it moves toward it.
		tagtModel.translationY = baseOffset + unitSize * 60;
		tagtModel.alpha = 0;
	}

	@Override
	protected ItemModel getTargetModel() {
		return tagtModel;
	}

	/**
	 * Does nothing before initViews has run or for a null model. The model's name fills the text,
	 * ratio sets the progress and state sets the status.
	 */
	public void bindData(ScreenState model) {
		if (views == null || model == null) {
			return;
		}
		views.percentText.setText(model.name);
		views.batteryView.setProgress(model.ratio);
		views.batteryView.setStatus(model.state);
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_screen_lock_item_battery;
	}

	static class BatteryViews {
		BatteryProgressView batteryView;
		TextView percentText;

		BatteryViews(View view) {
			batteryView = view.findViewById(R.id.battery_progress);
			percentText = view.findViewById(R.id.tv_battery);
		}

	}
}
