package adlog;

import android.text.TextUtils;
import android.util.Log;

/**
 * The app's tagged log (ads, player, skin, HTTP exchange, rooms): plain android.util.Log lines
 * under the caller's tag, behind one switch that MaxApplication turns off for release runs.
 */
public class AdLog {

    private static boolean enabled = true;

    public static void setEnabled(boolean pEnabled) {
        enabled = pEnabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    private static String tagOf(String tag) {
        // A null or empty tag falls back to "AdLog".
        return TextUtils.isEmpty(tag) ? "AdLog" : tag;
    }

    public static void log(String tag, String msg) {
        if (enabled) Log.d(tagOf(tag), String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (enabled) Log.d(tagOf(tag), String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        if (enabled) Log.d(tagOf(tag), String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (enabled) Log.i(tagOf(tag), String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        if (enabled) Log.i(tagOf(tag), String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        if (enabled) Log.w(tagOf(tag), String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        if (enabled) Log.e(tagOf(tag), String.valueOf(msg));
    }

    /**
     * A section heading of a longer dump, e.g. "======== Request ========".
     */
    public static void logTitle(String tag, String title) {
        if (enabled) Log.d(tagOf(tag), "======== " + title + " ========");
    }

    /**
     * A body of any length: logcat cuts a line at about 4 000 characters, so it goes out in
     * chunks of 3 000.
     */
    public static void logBody(String tag, String body) {
        if (!enabled) return;
        if (body == null) body = "null";
        int chunk = 3000;
        for (int start = 0; start < body.length(); start += chunk) {
            Log.d(tagOf(tag), body.substring(start, Math.min(body.length(), start + chunk)));
        }
    }
}
