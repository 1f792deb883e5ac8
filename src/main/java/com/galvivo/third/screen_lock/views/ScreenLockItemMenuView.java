/*
 * Lock-screen menu item that moves to 10 units below the base-to-top-margin offset and stays
 * opaque. A tap plays a press animation and asks for confirmation in a dialog. On confirm it turns
 * the lock off through ScreenLocks, posts ScreenState(5), the same event the bottom icons post,
 * and shows a toast.
 */
package com.galvivo.third.screen_lock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.third.R;
import com.galvivo.views.BaseDialog;
import com.galvivo.views.widgets.ToastHelper;

import app.anim.AnimUtils;

import screen.ScreenState;
import screen.ScreenLocks;

import org.greenrobot.eventbus.EventBus;

public class ScreenLockItemMenuView extends ScreenLockBaseItemView implements View.OnClickListener {
	private float baseY;
	private float topMargin;
	private float offset;
	private ItemModel tagtModel;

	public ScreenLockItemMenuView(Context context) {
		super(context);
	}

	public ScreenLockItemMenuView(Context attrs, AttributeSet paramAttributeSet) {
		super(attrs, paramAttributeSet);
	}

	public ScreenLockItemMenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void initViews(View view) {
		setOnClickListener(this);

		baseY = getResources().getDimension(R.dimen.screen_lock_base_y);
		topMargin = getResources().getDimension(R.dimen.screen_lock_top_margin);
		offset = baseY - topMargin;
		tagtModel = new ItemModel();
		// Unlike the battery item's target, alpha stays at 1, so this item remains visible as it
		// moves.
		tagtModel.translationY = offset + unitSize * 10;
		tagtModel.alpha = 1;
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_screen_lock_item_menu;
	}

	@Override
	protected ItemModel getTargetModel() {
		return tagtModel;
	}

	@Override
	public void onClick(View v) {
		AnimUtils.pressShrink(v);
		final BaseDialog dialog = new BaseDialog(getContext());
		dialog.setTitleText(getString(R.string.screen_lock_close_title)).setMessage(getString(R.string.screen_lock_close_message))
				.setPositiveText(getString(R.string.screen_lock_close_confirm)).setNegativeText(getString(R.string.screen_lock_close_cancel))
				.setOnButtonClickListener(new BaseDialog.ButtonClickListener() {
					@Override
					public void onButtonClick(boolean confirm) {
						// The dialog is dismissed in both branches; only a confirm changes the
						// lock setting and posts the event.
						if (confirm) {
							dialog.dismiss();
							ScreenLocks.setLockEnabled(false);
							EventBus.getDefault().post(new ScreenState(5));
							ToastHelper.showTextToast(ScreenLockItemMenuView.this.getString(R.string.screen_lock_closed_toast));
						} else {
							dialog.dismiss();
						}
					}
				}).show();

	}
}
