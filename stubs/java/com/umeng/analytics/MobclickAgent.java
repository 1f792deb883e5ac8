package com.umeng.analytics;

import android.content.Context;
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
 * reachable here. Only what the app calls. Umeng's collector is not reachable either: a custom
 * event is sent, off the main thread, as JSON {event, properties} to the collector that the API
 * stand-in (stubs/server, AdRoutes) keeps at /umeng/event; its address is the system property
 * umeng.collector, by default the stand-in's own address on this machine. An event that can't be
 * sent is dropped, as the SDK drops what it can't keep.
 */
public class MobclickAgent {

    private static final String TAG = "MobclickAgent";
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();

    public static void setCatchUncaughtExceptions(boolean enabled) {
    }

    /** A custom event with its properties, sent to the collector. */
    public static void onEventObject(Context context, final String eventId, Map<String, Object> properties) {
        final JSONObject body = new JSONObject();
        try {
            body.put("event", eventId);
            body.put("properties", new JSONObject(properties == null ? new java.util.HashMap<String, Object>() : properties));
        } catch (Exception e) {
            return;
        }
        final String collector = System.getProperty("umeng.collector", "http://127.0.0.1:18080/umeng/event");
        SENDER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(collector).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setConnectTimeout(3000);
                    connection.setReadTimeout(3000);
                    connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                    }
                    connection.getResponseCode();
                    connection.disconnect();
                } catch (Exception e) {
                    Log.w(TAG, "event " + eventId + " not sent: " + e);
                }
            }
        });
    }
}
