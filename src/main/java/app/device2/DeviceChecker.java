package app.device2;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.io.File;

/**
 * Device checks and the app's cache directory (the engineer screen can clear, override and
 * restore it).
 */
public class DeviceChecker {

    /** Directory set for tests from the engineer screen; null uses the resolved default. */
    public static String testDir;

    // Resolved once; clearDeviceCache forgets it so the next call resolves it again.
    private static String cacheDir;

    /**
     * A pad is a device whose screen size class is large or bigger.
     */
    public static boolean isPad(Context context) {
        if (context == null) {
            return false;
        }
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The cache directory in use: the test directory when one is set, else the resolved one.
     */
    public static String getCacheDir(Context context) {
        if (!TextUtils.isEmpty(testDir)) {
            return testDir;
        }
        return resolveCacheDir(context);
    }

    public static synchronized String resolveCacheDir(Context context) {
        if (TextUtils.isEmpty(cacheDir)) {
            cacheDir = resolveDefaultCacheDir(context);
        }
        return cacheDir;
    }

    /**
     * External cache directory when available, else the internal one; "" without a context.
     */
    public static String resolveDefaultCacheDir(Context context) {
        if (context == null) {
            return "";
        }
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir == null ? "" : dir.getAbsolutePath();
    }

    /** Forgets the resolved directory. */
    public static synchronized void clearDeviceCache() {
        cacheDir = null;
    }
}
