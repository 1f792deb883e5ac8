/*
 * Lock-screen item showing the date and weekday. Its animation target is moved right by 90dp and
 * to 10dp below the base-to-top-margin offset. The weekday text fades as the shared ratio rises.
 */
package com.galvivo.third.screen_lock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.third.R;

import screen.DateTimeUtil;

import utils.DensityUtil;

public class ScreenLockItemDateView extends ScreenLockBaseItemView {
	private float baseY;
	private float topMargin;
	private float offset;
	protected DateViews views;
	protected ItemModel targetModel;

	public ScreenLockItemDateView(Context context) {
		super(context);
	}

	public ScreenLockItemDateView(Context attrs, AttributeSet paramAttributeSet) {
		super(attrs, paramAttributeSet);
	}

	public ScreenLockItemDateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void initViews(View view) {
		// Built from this view rather than the passed-in view, so the ids are looked up among this
		// item's own children.
		views = new DateViews(this);
		baseY = getResources().getDimension(R.dimen.screen_lock_base_y);
		topMargin = getResources().getDimension(R.dimen.screen_lock_top_margin);
		// The distance between screen_lock_base_y and the top margin, also used by the time and
		// menu items for their targets.
		offset = baseY - topMargin;
		float targetTranslationX = DensityUtil.dp2px(90f);
		float targetTranslationY = offset + DensityUtil.dp2px(10f);
		targetModel = new ItemModel(targetTranslationX, targetTranslationY);

		refreshDate();
	}

	@Override
	public void updateRatio(float ratio) {
		super.updateRatio(ratio);
		if (views == null) {
			return;
		}
		// Weekday alpha falls from 0.5 at ratio 0 to 0 at ratio 1; ratio 0.4 gives 0.3.
		views.weekText.setAlpha(0.5f - (0.5f * ratio));
	}

	public void refreshDate() {
		// Guards calls made before initViews has built the views.
		if (views == null) {
			return;
		}
		views.dateText.setText(DateTimeUtil.getDateText());
		views.weekText.setText(DateTimeUtil.getWeekText());
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_screen_lock_item_date;
	}

	@Override
	protected ItemModel getTargetModel() {
		return targetModel;
	}

	public static class DateViews {
		TextView dateText;
		TextView weekText;

		public DateViews(View view) {
			dateText = view.findViewById(R.id.tv_date);
			weekText = view.findViewById(R.id.tv_week);
		}
	}

}
