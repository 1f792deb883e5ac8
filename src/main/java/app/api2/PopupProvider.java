/*
 * Declares toast and dialog creation for download UI: showToast takes a level, a nullable context
 * and task, a message, an icon and a duration, and createDialog builds a Dialog from a
 * DialogConfig.
 */
package app.api2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.download.model.DownloadTask2;

import app.download.event.DialogConfig;

public interface PopupProvider {

    void showToast(
            int level,
            @Nullable Context context,
            @Nullable DownloadTask2 task,
            String message,
            Drawable icon,
            int duration
    );

    Dialog createDialog(@NonNull DialogConfig config);
}
