/*
 * Shows a prompt built entirely in code that asks whether to resume a download on Wi-Fi. It has an
 * optional manage button, a cancel button and a confirm button. Each button only records which one
 * was pressed and then dismisses. The overridden dismiss closes the window, finishes the host
 * activity unless it is already finishing, and reports a single outcome: onConfirm if confirmed,
 * else the Deletable's delete if requested, else onCancel. Back presses are swallowed, so the
 * dialog closes only through its buttons or, when enabled, a touch outside. Builder collects the
 * texts and listeners and passes them to the constructor.
 */
package app.ui2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.helper.AppLinkUtils;

public class WifiResumeDialog extends Dialog {
    /**
     * Set by the manage button; dismiss checks it only when confirmed is false.
     */
    private boolean deleteRequested;
    /**
     * Set by the confirm button before dismissing; it takes priority over deleteRequested in
     * dismiss.
     */
    private boolean confirmed;
    private ResultCallback callback;
    private Deletable deleteListener;
    private Activity activity;
    private String message;
    private String confirmText;
    private String cancelText;
    private String manageText;

    /**
     * Null or empty texts fall back to the built-in defaults, and an empty manageText hides the
     * manage button. callback must not be null, because dismiss calls it on every close except a
     * delete. deleteListener is called only after the manage button, which exists only when
     * manageText is non-empty. The window background is made transparent so that only the rounded
     * white panel shows.
     */
    public WifiResumeDialog(@NonNull Activity activity, String message, String confirmText,
                            String cancelText, String manageText, boolean cancelableOnTouchOutside,
                            @NonNull ResultCallback callback, Deletable deleteListener) {
        super(activity); // 仅调用 Dialog(Context)
        this.activity = activity;
        this.callback = callback;
        this.message = message;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.manageText = manageText;
        this.deleteListener = deleteListener;

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(cancelableOnTouchOutside);

        buildLayout(activity);
    }
    /**
     * dp 转 px
     */
    private static int dp(Context ctx, int value) {
        return AppLinkUtils.dpToPx(ctx, value);
    }
    /**
     * 创建圆角背景
     */
    private static GradientDrawable roundedBackground(Context ctx, String hexColor, int radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(hexColor));
        drawable.setCornerRadius(dp(ctx, radiusDp));
        return drawable;
    }

    /**
     * Sets the flag before dismissing, because the outcome is decided inside dismiss.
     */
    private void onConfirmClicked() {
        confirmed = true;
        dismiss();
    }

    /**
     * 构建整个 UI 布局
     */
    private void buildLayout(Context ctx) {
        LinearLayout root = new LinearLayout(ctx);
        root.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        root.setOrientation(LinearLayout.VERTICAL);

        // —— content (290dp) ——
        LinearLayout contentLayout = new LinearLayout(ctx);
        // Fixed panel 290dp wide; its height follows the message and the button row.
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                dp(ctx, 290),
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        contentLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        contentLayout.setLayoutParams(contentParams);
        // Replaces the plain white color set above with a white background that has 4dp rounded
        // corners.
        contentLayout.setBackground(roundedBackground(ctx, "#ffffff", 4));
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        int spacing16 = dp(ctx, 16);

        // —— 提示文字 TextView ——
        TextView messageTextView = new TextView(ctx);
        messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        messageTextView.setText("是否在WiFi环境下恢复下载？");
        messageTextView.setTextColor(Color.parseColor("#222222"));
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        messageParams.setMargins(spacing16, spacing16, spacing16, spacing16);
        messageTextView.setLayoutParams(messageParams);
        if (!TextUtils.isEmpty(this.message)) {
            messageTextView.setText(this.message);  // 覆盖默认文本
        }
        contentLayout.addView(messageTextView);

        // —— 按钮行 ——
        LinearLayout buttonRow = new LinearLayout(ctx);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        rowParams.topMargin = dp(ctx, 26);
        rowParams.bottomMargin = spacing16;
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setLayoutParams(rowParams);

        // 管理按钮
        TextView deleteBtn = new TextView(ctx);
        LinearLayout.LayoutParams deleteBtnParams = new LinearLayout.LayoutParams(
                dp(ctx, 70),
                dp(ctx, 33)
        );
        deleteBtn.setLayoutParams(deleteBtnParams);
        deleteBtn.setText("管理");
        deleteBtn.setTextColor(Color.parseColor("#CFCFCF"));
        deleteBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        deleteBtn.setGravity(Gravity.CENTER);
        // The manage button is added and wired only for a non-empty manageText. Otherwise it is
        // built but never shown, and the delete outcome can't be reached.
        if (!TextUtils.isEmpty(this.manageText)) {
            deleteBtn.setText(this.manageText);
            buttonRow.addView(deleteBtn);
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WifiResumeDialog.this.delete();
                }
            });
        }

        // “不，谢谢”与“好的”按钮容器
        LinearLayout btnGroup = new LinearLayout(ctx);
        LinearLayout.LayoutParams groupParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        btnGroup.setOrientation(LinearLayout.HORIZONTAL);
        groupParams.rightMargin = dp(ctx, 16);
        // Right-aligns the cancel and confirm buttons inside the group, 16dp from the row's right
        // edge.
        btnGroup.setGravity(Gravity.RIGHT);
        btnGroup.setLayoutParams(groupParams);

        TextView btnRefuse = new TextView(ctx);
        LinearLayout.LayoutParams refuseParams = new LinearLayout.LayoutParams(dp(ctx, 70), dp(ctx, 33));
        btnRefuse.setLayoutParams(refuseParams);
        btnRefuse.setTextColor(Color.parseColor("#CFCFCF"));
        btnRefuse.setText("不，谢谢");
        btnRefuse.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        btnRefuse.setGravity(Gravity.CENTER);
        if (!TextUtils.isEmpty(this.cancelText)) {
            btnRefuse.setText(this.cancelText);
        }
        btnRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WifiResumeDialog.this.onCancelClicked();
            }
        });

        btnGroup.addView(btnRefuse);

        TextView btnConfirm = new TextView(ctx);
        LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(dp(ctx, 70), dp(ctx, 33));
        confirmParams.leftMargin = dp(ctx, 8);
        confirmParams.gravity = Gravity.RIGHT;
        btnConfirm.setLayoutParams(confirmParams);
        btnConfirm.setTextColor(Color.parseColor("#ffffff"));
        btnConfirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        btnConfirm.setText("好的");
        btnConfirm.setGravity(Gravity.CENTER);
        if (!TextUtils.isEmpty(this.confirmText)) {
            btnConfirm.setText(this.confirmText);
        }
        // The confirm button alone gets a filled blue background with 2dp corners; the other
        // buttons stay text-only.
        btnConfirm.setBackground(roundedBackground(ctx, "#2A90D7", 2));
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WifiResumeDialog.this.onConfirmClicked();
            }
        });
        btnGroup.addView(btnConfirm);

        buttonRow.addView(btnGroup);
        contentLayout.addView(buttonRow);
        root.addView(contentLayout);

        // 设置 Dialog 的根视图
        setContentView(root);
    }

    /**
     * Leaves both flags false, so dismiss reports onCancel. This is the same outcome as a touch
     * outside, which cancels the dialog and so also ends in dismiss.
     */
    private void onCancelClicked() {
        dismiss();
    }

    /**
     * Every field that isn't set stays null or false. build then gives the default texts, no
     * manage button and a dialog that doesn't close on an outside touch. setCallback must be
     * called, because dismiss invokes the callback.
     */
    public static class Builder {
        private String confirmText;
        private String cancelText;

        private boolean cancelable;

        private String message;

        private String manageText;

        private ResultCallback callback;

        private Deletable deleteListener;

        private Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setCancelText(String cancelText){
            this.cancelText=cancelText;
            return this;
        }

        public Builder setManageText(String manageText){
            this.manageText=manageText;
            return this;
        }

        public Builder setMessage(String message){
            this.message=message;
            return this;
        }
        public Builder setCallback(ResultCallback callback){
            this.callback=callback;
            return this;
        }
        public Builder setDeleteListener(Deletable deleteListener){
            this.deleteListener=deleteListener;
            return this;
        }
        public Builder setCancelable(boolean cancelable){
            this.cancelable=cancelable;
            return this;
        }
        public WifiResumeDialog build(){
            return new WifiResumeDialog(activity,message,confirmText,cancelText,manageText,cancelable,callback,deleteListener);
        }

        public Builder setConfirmText(String confirmText){
            this.confirmText=confirmText;
            return this;
        }
    }

    /**
     * Flags a delete request and dismisses; dismiss calls deleteListener.delete only when
     * confirmed is false.
     */
    private void delete(){
        deleteRequested=true;
        dismiss();
    }

    /**
     * Every way the dialog closes runs through here. After the window goes away, the host activity
     * is finished whatever the outcome, and then one result is reported: confirm first, then
     * delete, with cancel as the fallback.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if(!activity.isFinishing()){
            activity.finish();
        }
        if(confirmed){
            callback.onConfirm();
        }else if(deleteRequested){
            deleteListener.delete();
        }else{
            callback.onCancel();
        }
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent keyEvent){
        // Consumes back-key events without calling super, so Back neither cancels nor dismisses
        // the dialog; all other keys get the default handling.
        return keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(keyEvent);
    }
}
