package device;

import android.content.res.Configuration;

import app.common.AppContext;

/**
 * Device form factor checks.
 */
public class DeviceUtils {

    /**
     * A pad is a device whose screen size class is large or bigger.
     */
    public static boolean isPad() {
        Configuration configuration = AppContext.getContext().getResources().getConfiguration();
        return (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
