/*
 * Waits for the result of a share and then allows the player to go full screen. A static weak
 * reference to the dialog lets notifyShared reach a live instance without keeping it in memory.
 * handleShareResult uses ActivityShare's pending flag to toast the outcome and record success. The
 * submit button does nothing until that success is recorded. dismiss and window detach both clear
 * the player and instance references.
 */
package com.galvivo.views;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.dytiantang.one.R;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.player.BaseVideoPlayerView;
import com.galvivo.views.widgets.ToastHelper;

import java.lang.ref.WeakReference;

/**
 * 分享后可以投屏
 */
public class ShareResultDialog extends Dialog implements View.OnClickListener {
    /**
     * Weak, so the dialog does not keep the player view alive.
     */
    private WeakReference<BaseVideoPlayerView> playerRef;
    /**
     * Set only by a successful share result; submit is ignored while it is false.
     */
    private boolean shareSucceeded;
    /**
     * Static, so notifyShared can find the dialog from any activity; it is checked for null both
     * as a reference and as a referent.
     */
    private static WeakReference<ShareResultDialog> instance;

    protected ShareResultDialog() {
        super(null);
    }

    private void handleShareResult(Activity activity) {
        // Returns without a toast when the activity or its intent is null.
        if (activity == null || activity.getIntent() == null) return;
        // The boolean returned here alone decides between the success and failure toasts.
        if (ActivityShare.takeSharePending()) {
            // 分享成功
            ToastHelper.showTextToast("分享成功，可以投屏啦");
            shareSucceeded = true;
        } else {
            ToastHelper.showTextToast("分享失败");
        }
    }

    /**
     * Does nothing when no dialog is registered or it has been collected.
     */
    public static void notifyShared(Activity activity) {
        if (instance != null && instance.get() != null) {
            instance.get().handleShareResult(activity);
        }
    }

    @Override
    public void dismiss() {
        // The references are cleared before the dialog closes, so a later notifyShared finds no
        // instance.
        playerRef = null;
        instance = null;
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_btn_cancel) {
            dismiss();
        }
        if (v.getId() == R.id.tv_btn_submit) {
            // Once the share has succeeded, submit switches a still-reachable player to full
            // screen, then closes the dialog.
            if (shareSucceeded) {
                if (playerRef != null && playerRef.get() != null) {
                    playerRef.get().setFullScreenState(true);
                }
                dismiss();
            }
        }
    }

    /**
     * Clears the same references as dismiss, covering removal of the window without a call to
     * dismiss.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        playerRef = null;
        instance = null;
    }
}
