/*
 * Collects client details such as device id, channel, version code, OS version, language and app
 * name, mostly by delegating to AppInfoUtils and AppGlobals. It also opens links after checking
 * that they are not empty.
 */
package filter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import app.common.AppGlobals;
import app.filter.AppInfoUtils;
import app.filter.DensityUtils;

/**
 * 客户端信息（设备、渠道、版本、系统、语言），以及打开链接。
 */
public class ClientInfo {

    public static String getDeviceId(Context context) {
        return AppInfoUtils.getDeviceId(context);
    }

    /**
     * 安装渠道；未读到时为默认渠道 "10000"。
     */
    public static String getChannel() {
        // A null or empty channel name falls back to "10000".
        return TextUtils.isEmpty(AppGlobals.channelName) ? "10000" : AppGlobals.channelName;
    }

    public static int getAppVersionCode(Context context) {
        return AppInfoUtils.getAppVersionCode(context);
    }

    /**
     * 系统版本，如 "Android 14"。
     */
    public static String getOsVersion(Context context) {
        // The context is unused; only the release string of the running system is read.
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getLanguage(Context context) {
        return AppInfoUtils.getLanguageCode(context);
    }

    /**
     * 应用名称（清单里的 label）。
     */
    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info.loadLabel(context.getPackageManager());
        // A null label gives "" so callers never receive null.
        return label == null ? "" : label.toString();
    }

    public static int dpToPx(Context context, int dp) {
        return DensityUtils.dp2px(context, dp);
    }

    /**
     * 打开链接（见 AppInfoUtils.openUrl）；空链接不处理。
     */
    public static void open(Context context, String url) {
        // A null or empty URL returns before AppInfoUtils is reached.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        AppInfoUtils.openUrl(context, url);
    }

    public static void openUrl(Context context, String url) {
        // Same as open, including its empty check.
        open(context, url);
    }
}
