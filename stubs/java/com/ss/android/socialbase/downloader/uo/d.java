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

    /** Settings read from the given JSON. */
    public static d d(JSONObject json) {
        return json != null ? new d(json) : GLOBAL;
    }

    /** The global settings. */
    public static d b() {
        return GLOBAL;
    }

    public int d(String key, int defaultValue) {
        return settings.optInt(key, defaultValue);
    }

    public long d(String key, long defaultValue) {
        return settings.optLong(key, defaultValue);
    }

    public double d(String key, double defaultValue) {
        return settings.optDouble(key, defaultValue);
    }

    public boolean d(String key) {
        return settings.optBoolean(key);
    }

    public int hc(String key) {
        return settings.optInt(key);
    }

    public boolean hc(String key, boolean defaultValue) {
        return settings.optBoolean(key, defaultValue);
    }

    public int getInt(String key) {
        return settings.optInt(key);
    }
}
