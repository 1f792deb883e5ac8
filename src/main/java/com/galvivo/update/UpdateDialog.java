package com.galvivo.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.galvivo.net.resp.VersionInfoResp;
import com.galvivo.views.BaseDialog;

import java.io.File;

import app.common.AppContext;
import app.update.LocalVersionInfo;
import app.update.UpdateHelper;

/**
 * Update dialog for the events of UpdateHelper: type 4, a new version that the user downloads by
 * choice ("立即更新" starts the download); type 5, the new APK is downloaded and checked ("立即安装"
 * opens the installer). It shows over the activity in front; with none it is not shown.
 */
public class UpdateDialog extends BaseDialog {

    public static final int TYPE_DOWNLOAD = 4;
    public static final int TYPE_INSTALL = 5;

    private static UpdateDialog current;

    protected int type;
    protected VersionInfoResp versionInfo;

    public UpdateDialog(@NonNull Context context) {
        super(context);
    }

    public static void show(Context context, int type, VersionInfoResp info) {
        Activity activity = AppContext.getTopActivity();
        if (activity == null || activity.isFinishing() || info == null) {
            return;
        }
        UpdateDialog dialog = new UpdateDialog(activity);
        dialog.bind(type, info);
        showOnly(dialog);
    }

    /**
     * Only one update dialog is on screen: an earlier one is closed first.
     */
    protected static void showOnly(UpdateDialog dialog) {
        if (current != null && current.isShowing()) {
            current.dismiss();
        }
        current = dialog;
        dialog.show();
    }

    public void bind(int type, VersionInfoResp info) {
        this.type = type;
        this.versionInfo = info;
        setTitleText("发现新版本" + (TextUtils.isEmpty(info.getVerName()) ? "" : " " + info.getVerName()));
        setMessage(TextUtils.isEmpty(info.getContent()) ? "新版本已发布，建议立即更新" : info.getContent());
        setNegativeText("以后再说");
        setPositiveText(type == TYPE_INSTALL ? "立即安装" : "立即更新");
        setOnButtonClickListener(positive -> {
            dismiss();
            if (positive) {
                onConfirm();
            }
        });
    }

    protected void onConfirm() {
        if (type == TYPE_INSTALL) {
            installApk(getContext(), LocalVersionInfo.getApkPath());
        } else if (versionInfo != null) {
            UpdateHelper.getInstance().onVersionInfo(versionInfo);
        }
    }

    /**
     * Opens the system installer for the downloaded APK through the app's FileProvider.
     */
    public static void installApk(Context context, String apkPath) {
        if (TextUtils.isEmpty(apkPath) || !new File(apkPath).exists()) {
            return;
        }
        try {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(apkPath));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
