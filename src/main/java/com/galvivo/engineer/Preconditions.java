package com.galvivo.engineer;

import app.log2.Logger;

/**
 * Theme debug state of the engineer tools. A theme debug QR code (ScanActivity: content with
 * start_uuid or latest_version) turns it on and is kept as the debug source; the engineer screen
 * shows the state and turns it off. Kept in memory only, so a restart ends it.
 */
public class Preconditions {

    public static final Preconditions instance = new Preconditions();

    public static boolean isDebugMode;

    private static String debugSource;

    public static void disableDebugMode() {
        isDebugMode = false;
        debugSource = null;
        Logger.log("Preconditions", "theme debug off");
    }

    public static String getDebugSource() {
        return debugSource;
    }

    public void enableThemeDebug(String result) {
        debugSource = result;
        isDebugMode = true;
        Logger.log("Preconditions", "theme debug on: " + result);
    }
}
