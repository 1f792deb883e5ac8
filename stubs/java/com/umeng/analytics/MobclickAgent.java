package com.umeng.analytics;

/**
 * STAND-IN for Umeng's MobclickAgent (com.umeng.umsdk:common), not served by any registry
 * reachable here. Only what MaxApplication calls; it collects nothing.
 */
public class MobclickAgent {

    public static void setCatchUncaughtExceptions(boolean enabled) {
    }
}
