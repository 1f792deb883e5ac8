package adutil;

import android.util.Log;

/**
 * Log of the ad layer (SDK start, splash, interstitial, reward and feed managers): one logcat tag,
 * "MaxAds", message only.
 */
public class AdLogger {

    private static final String TAG = "MaxAds";
    private static boolean enabled = true;

    /**
     * Called once from MaxAdsManager.init before the ad SDK starts; logging follows the app's log
     * switch (AdLog) from then on.
     */
    public static void init() {
        enabled = adlog.AdLog.isEnabled();
    }

    public static void verbose(String msg) {
        if (enabled) Log.v(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        if (enabled) Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String msg) {
        if (enabled) Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        if (enabled) Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        if (enabled) Log.e(TAG, String.valueOf(msg));
    }
}
