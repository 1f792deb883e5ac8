/*
 * Answers network and screen-size questions from a Context. The three network checks share
 * activeNetwork, which returns null for a null context, a missing ConnectivityManager or a
 * SecurityException, so those cases report false instead of throwing. isTablet and getDeviceId
 * stand alone.
 */
package device;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.filter.AppInfoUtils;

/**
 * 网络状态与设备类型。
 */
public class DeviceInfo {

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        // Going through the application context keeps the system service lookup from holding on to
        // an Activity.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        try {
            // A SecurityException, such as when network-state permission is missing, is treated
            // like having no network.
            return cm.getActiveNetworkInfo();
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * 当前是否有已连接的网络。
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * 同 isNetworkConnected。
     */
    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    /**
     * 当前连接是否为 WiFi。
     */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Only a connected WiFi network passes; a connected mobile or other network type gives
        // false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 屏幕尺寸为 large 及以上时视为平板。
     */
    public static boolean isTablet(Context context) {
        if (context == null) {
            return false;
        }
        // The mask keeps only the size-class bits, so LARGE and XLARGE pass while SMALL, NORMAL
        // and UNDEFINED (0) fail.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getDeviceId(Context context) {
        return AppInfoUtils.getDeviceId(context);
    }
}
