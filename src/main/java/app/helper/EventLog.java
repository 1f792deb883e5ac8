/*
 * Routes event, monitor and failure logging to AppContextProvider.trackEvent; the tag, label and
 * extra arguments are accepted but not passed on, so every call records the same argument-less
 * call.
 */
package app.helper;

import app.base2.AppContextProvider;

import org.json.JSONObject;

public class EventLog {

    public static void logEvent(String tag, String label, JSONObject extra) {
        AppContextProvider.trackEvent();

    }

    public static void logEventName(String label) {
        logEvent(null, label, null);
    }

    public static void logEventPair(String tag, String label) {
        logEvent(tag, label, null);
    }

    public static void logMonitor(String tag, String label, JSONObject extra) {
        AppContextProvider.trackEvent();
    }

    public static void logFailure(String tag, String label, JSONObject extra) {
        AppContextProvider.trackEvent();
    }

}
