/* Stand-in for the crash SDK's debug toast (not served): writes the text to the log. */
package com.bytedance.common.service.core;

import android.util.Log;

public final class ToastHelper {
    private static final ToastHelper INSTANCE = new ToastHelper();

    public static ToastHelper getInstance() {
        return INSTANCE;
    }

    public void show(String text) {
        Log.i("npth", text);
    }
}
