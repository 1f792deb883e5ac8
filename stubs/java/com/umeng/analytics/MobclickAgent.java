package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * STAND-IN for Umeng's MobclickAgent (com.umeng.umsdk:common), not served by any registry
 * reachable here. Only what the app calls; it collects nothing.
 */
public class MobclickAgent {

    public static void setCatchUncaughtExceptions(boolean enabled) {
    }

    /** A custom event with its properties: dropped, nothing is sent. */
    public static void onEventObject(Context context, String eventId, Map<String, Object> properties) {
    }
}
