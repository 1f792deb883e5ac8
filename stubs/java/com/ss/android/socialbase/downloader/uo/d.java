/* Stand-in for the CSJ ad SDK's app-download library (not served): its settings, global and per download, read from JSON. */
package com.ss.android.socialbase.downloader.uo;

import android.util.SparseArray;

import org.json.JSONObject;

public class d {
    private static final d GLOBAL = new d(new JSONObject());
    private static final SparseArray<d> BY_DOWNLOAD = new SparseArray<>();

    private final JSONObject settings;

    private d(JSONObject settings) {
        this.settings = settings;
    }

    /** The settings of one download; a download with none of its own reads the global ones. */
    public static d d(int downloadId) {
        synchronized (BY_DOWNLOAD) {
            return BY_DOWNLOAD.get(downloadId, GLOBAL);
        }
    }

    /** The global settings. */
    public static d b() {
        return GLOBAL;
    }

    public int d(String key, int defaultValue) {
        return settings.optInt(key, defaultValue);
    }
}
