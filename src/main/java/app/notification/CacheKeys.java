package app.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Notification helpers: a builder on a channel that is created on first use (Android 8.0+ posts
 * nothing on a channel that does not exist).
 */
public class CacheKeys {

    /**
     * Returns a builder for the channel id, creating the channel (named by its id, low importance
     * so progress updates make no sound) when the system has none of that id.
     */
    public static NotificationCompat.Builder createBuilder(Context context, String channelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null && manager.getNotificationChannel(channelId) == null) {
                NotificationChannel channel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_LOW);
                manager.createNotificationChannel(channel);
            }
        }
        return new NotificationCompat.Builder(context, channelId);
    }
}
