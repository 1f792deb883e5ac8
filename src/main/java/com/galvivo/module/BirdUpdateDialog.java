package com.galvivo.module;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.galvivo.net.resp.VersionInfoResp;
import com.galvivo.update.UpdateDialog;

import app.common.AppContext;

/**
 * The app's update dialog, shown by MaxApplication for every update event in place of the base
 * module's default; it behaves as UpdateDialog.
 */
public class BirdUpdateDialog extends UpdateDialog {

    public BirdUpdateDialog(@NonNull Context context) {
        super(context);
    }

    public static void show(Context context, int type, VersionInfoResp info) {
        Activity activity = AppContext.getTopActivity();
        if (activity == null || activity.isFinishing() || info == null) {
            return;
        }
        BirdUpdateDialog dialog = new BirdUpdateDialog(activity);
        dialog.bind(type, info);
        showOnly(dialog);
    }
}
