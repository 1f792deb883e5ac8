package com.getui.gs.ias.core;

/**
 * STAND-IN for Getui GS SDK's GsConfig (com.getui:gssdk), not served by any registry reachable
 * here. Only the setters MaxApplication calls; the values are kept and used by nothing.
 */
public class GsConfig {

    private static String installChannel;
    private static boolean debugEnable;

    public static void setInstallChannel(String channel) {
        installChannel = channel;
    }

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }
}
