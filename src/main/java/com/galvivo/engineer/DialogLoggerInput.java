package com.galvivo.engineer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.WindowManager;
import android.widget.EditText;

/**
 * Asks for the LoggerView filter text (matched against tag and message); confirming applies it,
 * an empty text shows every entry. The overlay lives on the application context, so the dialog
 * is an overlay window too when there is no activity.
 */
public class DialogLoggerInput {

    public static void show(Context context, String current) {
        final EditText input = new EditText(context);
        input.setSingleLine(true);
        input.setHint("按 tag 或内容过滤");
        if (current != null) {
            input.setText(current);
            input.setSelection(current.length());
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("日志过滤")
                .setView(input)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        LoggerView loggerView = LoggerView.getInstance();
                        if (loggerView != null) {
                            loggerView.setFilter(input.getText().toString().trim());
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        if (!(context instanceof Activity) && dialog.getWindow() != null) {
            dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        dialog.show();
    }
}
