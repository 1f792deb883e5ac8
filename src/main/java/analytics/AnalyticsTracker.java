package analytics;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import app.common.AppContext;
import app.log2.Logger;

/**
 * Sends the app's custom analytics events (AnalyticsReporter: play-source errors, API errors,
 * cast, error logs, tabs) to Umeng, which MaxApplication starts, as events with properties.
 */
public class AnalyticsTracker {

    private static volatile AnalyticsTracker instance;

    public static AnalyticsTracker getInstance() {
        if (instance == null) {
            synchronized (AnalyticsTracker.class) {
                if (instance == null) {
                    instance = new AnalyticsTracker();
                }
            }
        }
        return instance;
    }

    private AnalyticsTracker() {
    }

    /**
     * An empty event name, or a call before AppContext is set, sends nothing. Null values are
     * sent as "".
     */
    public void track(String event, Map<String, String> params) {
        Context context = AppContext.getContext();
        if (TextUtils.isEmpty(event) || context == null) return;
        Map<String, Object> properties = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                properties.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        Logger.log("AnalyticsTracker", event + " " + properties);
        MobclickAgent.onEventObject(context, event, properties);
    }
}
