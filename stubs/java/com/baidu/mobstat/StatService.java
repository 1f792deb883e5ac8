package com.baidu.mobstat;

import android.content.Context;

/**
 * STAND-IN for Baidu Mobile Stat's StatService (com.baidu.mobstat), not served by any registry
 * reachable here. The app called it through the SDK's obfuscated class Oooo0_2 (OooO0Oo = setAppKey,
 * OooO0OO = setAppChannel); MaxApplication now calls these real names. Nothing is collected or sent.
 */
public class StatService {

    public static void setAppKey(String appKey) {
    }

    public static void setAppChannel(Context context, String channel, boolean saveChannelWithCode) {
    }
}
