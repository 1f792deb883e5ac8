package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/**
 * STAND-IN for Umeng's analytics SDK (com.umeng.umsdk:common), which no registry reachable here
 * serves. Only what MaxApplication calls; nothing is sent anywhere.
 */
public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    private static boolean logEnabled;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /** Records nothing and reports nothing: the stand-in only logs that init was asked for. */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        if (logEnabled) {
            Log.i("UMConfigure", "stand-in init, channel=" + channel);
        }
    }
}
