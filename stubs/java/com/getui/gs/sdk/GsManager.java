package com.getui.gs.sdk;

import android.content.Context;

/**
 * STAND-IN for Getui's GS (user growth/statistics) SDK GsManager (com.getui:gssdk), not served by
 * any registry reachable here. Only what MaxApplication calls; it collects and sends nothing.
 */
public class GsManager {

    private static GsManager instance;

    public static synchronized GsManager getInstance() {
        if (instance == null) {
            instance = new GsManager();
        }
        return instance;
    }

    public void preInit(Context context) {
    }

    public void init(Context context) {
    }
}
