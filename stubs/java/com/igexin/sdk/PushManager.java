package com.igexin.sdk;

import android.content.Context;

/**
 * STAND-IN for the Getui push SDK's PushManager (com.getui:gtsdk), not served by any registry
 * reachable here. Only what MaxApplication calls; no push service is started, no client id made.
 */
public class PushManager {

    private static PushManager instance;

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void preInit(Context context) {
    }

    public void initialize(Context context) {
    }
}
