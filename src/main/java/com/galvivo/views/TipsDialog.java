/*
 * Shows a dialog described by the config object under config.main.dialog, at most getMaxShowTimes
 * times per calendar day. The count and the time of the last showing are kept in SpTools, and the
 * static currentDialog lets callers check or dismiss the dialog from anywhere. A non-zero force
 * value makes it impossible to cancel.
 */
package com.galvivo.views;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.util.Linkify;
import android.view.View;

import androidx.annotation.NonNull;

import app.bean.DialogConfig;
import app.common.SpTools;
import app.config.ConfigManager;
import app.filter.AppInfoUtils;
import com.dytiantang.one.R;
public class TipsDialog extends BaseDialog {

    private static TipsDialog currentDialog;

    public TipsDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * 如果情况符合条件则展示首页弹窗。
     *
     * @param stateActivity 当前Activity界面。
     */
    public static void showIfNeeded(final Activity stateActivity) {
        if (stateActivity == null || stateActivity.isFinishing()) {
            return;
        }

        final DialogConfig config = ConfigManager.getInstance()
                .getObject("config.main.dialog", DialogConfig.class, null);
        // A max of 0 turns the dialog off, and getTipsVersion treats it the same way.
        if (config == null || config.getMaxShowTimes() == 0) {
            return;
        }

        // A dialog that is still showing is closed first, since currentDialog is about to be
        // replaced.
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }

        boolean isToday = DateUtils.isToday(
                SpTools.getInstance().getLong("tips_day_show_timestamp_mark", 0L));

        // The counter is reset when the last showing was not today, which includes the first run,
        // when the timestamp defaults to 0. With a max of 2, the first two calls on a day raise
        // the count to 1 and then 2, and the third returns below.
        if (!isToday) {
            SpTools.getInstance().putInt("tips_dialog_day_show_time", 0);
        }

        int showTimes = SpTools.getInstance()
                .getInt("tips_dialog_day_show_time", 0);

        if (showTimes >= config.getMaxShowTimes()) {
            return;
        }

        currentDialog = new TipsDialog(stateActivity);
        // The link mask is set before setMessage because auto-linking is applied when the text is
        // set.
        currentDialog.getViewHolder().messageView.setAutoLinkMask(Linkify.ALL);

        if (!TextUtils.isEmpty(config.getTitle())) {
            currentDialog.setTitleText(config.getTitle());
        }

        if (!TextUtils.isEmpty(config.getContent())) {
            currentDialog.setMessage(Html.fromHtml(config.getContent(), Html.FROM_HTML_MODE_LEGACY));
        }

        if (!TextUtils.isEmpty(config.getButtonText())) {
            currentDialog.setPositiveText(Html.fromHtml(config.getButtonText()));
        }

        // A force of 0 lets outside touches, back and the negative button close the dialog; any
        // other value leaves only the positive button.
        currentDialog.setCanceledOnTouchOutside(config.getForce() == 0);
        currentDialog.setNegativeButtonVisible(config.getForce() == 0);
        currentDialog.setCancelable(config.getForce() == 0);
        currentDialog.setOnButtonClickListener(new ButtonClickListener() {
            @Override
            public void onButtonClick(boolean positive) {
                if (positive) {
                    // With a link, the positive button opens it and leaves the dialog showing;
                    // without one it just dismisses.
                    if (!TextUtils.isEmpty(config.getLink())) {
                        AppInfoUtils.openLink(stateActivity, config.getLink());
                    } else {
                        currentDialog.dismiss();
                    }
                } else {
                    currentDialog.dismiss();
                }
            }
        });

        currentDialog.show();
        // The timestamp and count are written only after show, so the early returns above never
        // count as a showing.
        SpTools.getInstance()
                .putLong("tips_day_show_timestamp_mark",
                        System.currentTimeMillis());

        SpTools.getInstance()
                .putInt("tips_dialog_day_show_time",
                        SpTools.getInstance().getInt("tips_dialog_day_show_time", 0) + 1);
    }

    /**
     * 关闭展示的Tip对话框。
     */
    public static void dismissTipsDialog() {
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
    }

    public static boolean isTipsDialogShowing() {
        return currentDialog != null && currentDialog.isShowing();
    }

    public static int getTipsVersion() {
        final DialogConfig config = ConfigManager.getInstance()
                .getObject("config.main.dialog", DialogConfig.class, null);
        // Returns the force value, or 0 when the dialog is off or has no config.
        if (config == null || config.getMaxShowTimes() == 0) {
            return 0;
        }
        return config.getForce();
    }

    /**
     * Returns the resource identifier of the layout of this view
     *
     * @return layout identifier
     */
    @Override
    protected int getLayoutId() {
        // BaseDialog's constructor calls initViews, which reads this, so it runs before any
        // TipsDialog field is set.
        return R.layout.dialog_tips;
    }

    @Override
    protected void initViews() {
        super.initViews();
        viewHolder.messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public BaseDialog setNegativeText(CharSequence text) {
        BaseDialog dialog = super.setNegativeText(text);
        // An empty or null text hides the negative button.
        viewHolder.negativeButton.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return dialog;
    }

    /**
     * 设置按钮是否隐藏。
     *
     * @param visible 按钮是否可见。
     */
    public void setNegativeButtonVisible(boolean visible) {
        viewHolder.negativeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        // The base Dialog cancels on back only when it is cancelable, which a non-zero force turns
        // off.
        super.onBackPressed();
    }
}
