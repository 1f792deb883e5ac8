/*
 * Shows and updates a download progress notification from event messages. A caller creates an
 * instance with an id, sets title and text, then calls buildNotification, which makes the builder
 * and fetches the NotificationManager. After that, handleEvent maps event codes to a progress
 * update or a cancel, both keyed by the same notification id.
 */
package app.common;

import android.app.NotificationManager;
import android.app.PendingIntent;

import androidx.core.app.NotificationCompat;

import com.dytiantang.one.R;
import app.update.EventMessage;

public class DownloadNotification {
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    /**
     * Download fraction from 0 to 1, scaled by 100 for both the bar and the percentage label.
     */
    private float progress;
    private boolean finished = false;
    private int notificationId = 10001;
    private PendingIntent contentIntent;
    private String channelName = "";
    private String subText = "";
    private String title = "";
    private String text = "";

    public static DownloadNotification create(int id) {
        DownloadNotification notification = new DownloadNotification();
        notification.notificationId = id;
        return notification;
    }

    private void updateProgress() {
        // Before buildNotification the builder is null, so progress events that arrive earlier are
        // ignored.
        if (builder != null) {
            // A fraction of 0.425 becomes (int) 42.5 = 42 of 100, so the value is truncated rather
            // than rounded.
            builder.setProgress(100, (int)(progress * 100f), false);
            notificationManager.notify(notificationId, builder.build());
            builder.setContentText("已下载"+ (int)(progress * 100f) + "%");
            notificationManager.notify(notificationId, builder.build());
        }
    }

    private void cancelNotification(String channelId) {
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
        }
    }

    public DownloadNotification setContentIntent(PendingIntent contentIntent) {
        this.contentIntent = contentIntent;
        return this;
    }

    public DownloadNotification buildNotification() {
        builder = app.notification.CacheKeys.createBuilder(AppContext.context, "notification_tips_category");
        builder.setSmallIcon(R.mipmap.ic_notification);
        // Title and text are copied into the builder here, so setters called after this have no
        // effect on the shown notification.
        builder.setContentTitle(this.title);
        builder.setContentText(this.text);
        notificationManager = (NotificationManager) AppContext.context.getSystemService("notification");
        builder.setProgress(100, 0, false);
        return this;
    }

    public DownloadNotification setSubText(String subText) {
        this.subText = subText;
        return this;
    }

    public DownloadNotification setChannelName(String channelName) {
        this.channelName = channelName;
        return this;
    }

    public DownloadNotification setText(String text) {
        this.text = text;
        return this;
    }

    public DownloadNotification setTitle(String text) {
        this.title = text;
        return this;
    }

    public void handleEvent(EventMessage event) {
        if (event.what == 5) {
            cancelNotification((String) event.obj);
        }
        // For code 1 the payload must be a Float, since it is unboxed to float; any other payload
        // type throws ClassCastException.
        if (event.what == 1) {
            progress = (float) event.obj;
            updateProgress();
        }
    }

}
