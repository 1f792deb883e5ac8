package adutil;

import android.content.Context;

/**
 * Start of the ad layer, run by AdsSdkInitializer before the ad SDK: keeps the application
 * context for the ad classes.
 */
public class SdkInitHelper {

    private static Context appContext;

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getContext() {
        return appContext;
    }
}
