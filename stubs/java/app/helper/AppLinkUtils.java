/* Stand-in for a helper of the CSJ ad SDK's app-download library (not served): the members its in-tree callers use. */
package app.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.json.JSONObject;

public class AppLinkUtils {
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static boolean isMainThread() { return Looper.myLooper() == Looper.getMainLooper(); }
    public static boolean isAndroid13OrLater() { return android.os.Build.VERSION.SDK_INT >= 33; }
    public static boolean isAppInstalled(String packageName) { return false; }
    public static boolean isApkInstalled(Context context, String apkPath) { return false; }
    public static boolean isAdTask(Object task) { return false; }
    public static boolean isDownloadedFile(String name) { return false; }
    public static PackageInfo getInstalledPackageInfo(Object model) { return null; }
    public static long getFreeSpace(long fallback) { return fallback; }
    public static void refreshInstallState() {}
    public static String nonNullOrDefault(String value, String defaultValue) { return value != null ? value : defaultValue; }
    public static long optLong(JSONObject json, String key) { return json != null ? json.optLong(key) : 0L; }
    public static long readLong(JSONObject json, String key) { return optLong(json, key); }
    public static void putJson(JSONObject json, String key, Object value) {
        if (json == null) return;
        try { json.put(key, value); } catch (Exception ignored) {}
    }
    public static JSONObject wrapWithExtra(JSONObject json) { return json != null ? json : new JSONObject(); }
    public static JSONObject mergeJson(JSONObject base, JSONObject extra) { return extra != null ? extra : base; }
}
