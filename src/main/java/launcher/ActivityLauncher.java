package launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Starts screens from any Context: outside an Activity the intent gets FLAG_ACTIVITY_NEW_TASK,
 * and a screen that cannot be started is logged instead of crashing the caller.
 */
public class ActivityLauncher {

    private static final String TAG = "ActivityLauncher";

    public static void startActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "startActivity failed: " + intent, e);
        }
    }

    public static void start(Context context, Intent intent) {
        startActivity(context, intent);
    }

    public static void launch(Context context, Intent intent) {
        startActivity(context, intent);
    }

    /**
     * Without an Activity there is no result to wait for, so the screen is just started.
     */
    public static void startActivityForResult(Context context, Intent intent, int requestCode) {
        if (!(context instanceof Activity)) {
            startActivity(context, intent);
            return;
        }
        try {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Log.e(TAG, "startActivityForResult failed: " + intent, e);
        }
    }

    /**
     * The Serializable or Parcelable extra under key, or null when it is missing or of another
     * type.
     */
    public static <T> T getExtra(Intent intent, String key, Class<T> cls) {
        Bundle extras = intent == null ? null : intent.getExtras();
        Object value = extras == null ? null : extras.get(key);
        return cls.isInstance(value) ? cls.cast(value) : null;
    }
}
