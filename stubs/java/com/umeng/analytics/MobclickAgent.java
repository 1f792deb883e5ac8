package com.umeng.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * STAND-IN for Umeng's MobclickAgent (com.umeng.umsdk:common), not served by any registry
 * reachable here. Only what the app calls. As the SDK uploads custom events to its collector, this
 * posts each event (name and properties, as JSON) in the background to the collector address that
 * the app's manifest names in the meta-data UMENG_COLLECTOR, or the JVM property umeng.collector
 * where set (tests, whose stand-in runs on a free port); with none named, events are dropped.
 */
public class MobclickAgent {

    private static final String TAG = "MobclickAgent";
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();

    public static void setCatchUncaughtExceptions(boolean enabled) {
    }

    /** A custom event with its properties: sent to the collector. */
    public static void onEventObject(Context context, String eventId, Map<String, Object> properties) {
        String collector = collector(context);
        if (TextUtils.isEmpty(collector) || TextUtils.isEmpty(eventId)) {
            return;
        }
        String body;
        try {
            JSONObject json = new JSONObject();
            json.put("event", eventId);
            json.put("properties", new JSONObject(properties == null ? new java.util.HashMap<>() : properties));
            body = json.toString();
        } catch (Exception e) {
            Log.w(TAG, "event not sent: " + e);
            return;
        }
        SENDER.execute(() -> post(collector, body));
    }

    private static String collector(Context context) {
        if (System.getProperty("umeng.collector") != null) {
            return System.getProperty("umeng.collector");
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            return meta == null ? null : meta.getString("UMENG_COLLECTOR");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static void post(String collector, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(collector).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            connection.getResponseCode();
        } catch (Exception e) {
            Log.w(TAG, "event not delivered: " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
