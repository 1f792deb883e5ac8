/*
 * Implements PopupProvider with stock Android widgets. createDialog builds an AlertDialog from a
 * DialogConfig and shows it at once, and showToast shows a short Toast. Button presses and
 * cancellation go to the config's click listener, which is read when each event happens.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.api2.PopupProvider;

import app.download.event.DialogConfig;

import app.download.model.DownloadTask2;

public class DialogProvider implements PopupProvider {

    /**
     * Returns null for a null config. Otherwise the dialog is already showing when it is returned,
     * because show() runs at the end of the builder chain.
     */
    private static Dialog buildDialog(DialogConfig config) {
        if (config == null) {
            return null;
        }

        final AlertDialog dialog = new AlertDialog.Builder(config.context)
                .setTitle(config.title)
                .setMessage(config.message)
                .setPositiveButton(config.positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is read when the button is pressed. A null listener leaves
                        // only the button's default dismissal.
                        DialogConfig.DialogClickListener listener = config.clickListener;
                        if (listener != null) {
                            listener.onConfirm(dialog);
                        }
                    }
                }).setNegativeButton(config.negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DialogConfig.DialogClickListener listener = config.clickListener;
                        if (listener != null) {
                            listener.onDismiss(dialog);
                        }
                    }
                }).show();

        // Touch-outside cancellation follows config.cancelable. A back-press cancel is left
        // enabled by the builder and also reaches onCancel below.
        dialog.setCanceledOnTouchOutside(config.cancelable);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogConfig.DialogClickListener listener = config.clickListener;
                if (listener != null) {
                    listener.onCancel(dialog);
                }
            }
        });

        // Set after show(), so the icon is applied to a dialog that is already visible.
        Drawable icon = config.icon;
        if (icon != null) {
            dialog.setIcon(icon);
        }

        return dialog;
    }

    @Override
    public void showToast(int level, @Nullable Context context, DownloadTask2 task, String message, Drawable icon, int duration) {
        // A null context shows nothing.
        if (context == null) {
            return;
        }
        // Ignores level, task, icon and duration, and always uses LENGTH_SHORT.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Dialog createDialog(@NonNull DialogConfig config) {
        return buildDialog(config);
    }
}
