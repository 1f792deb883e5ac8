/*
 * Holds the state of one analytics session and converts it to and from SharedPreferences. New
 * sessions take their id from a static counter that starts at the current time in milliseconds and
 * is bumped after each creation. fromPreferences rebuilds a session from the keys that
 * saveToPreferences writes. The fields are public and are filled in by the code that creates or
 * restores the session.
 */
package com.google.android.gms.internal.cast;

import android.content.SharedPreferences;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import cast.client.Logger;

@MainThread
public final class oOOO000o {
    private static final Logger LOG = new Logger("ApplicationAnalyticsSession");
    // Id given to the next session that is created.
    public static long nextSessionId = System.currentTimeMillis();
    public long analyticsSessionId;
    @Nullable
    public String receiverMetricsId;
    public int deviceCapabilities;
    public String receiverSessionId;
    public String deviceModelName;
    public int analyticsSessionStartType;
    public boolean isOutputSwitcherEnabled;
    public boolean isAppBackgrounded;
    public String applicationId;
    /**
     * Starts at 1 for a new session and is persisted, so a restored session keeps its count.
     */
    public int eventSequenceNumber;

    /**
     * The constructor copies the counter before it is incremented, so ids are consecutive: with
     * the counter at 1000, this session gets 1000 and the next one gets 1001.
     */
    public static oOOO000o createSession(boolean isAppBackgrounded) {
        oOOO000o analyticsSession = new oOOO000o(isAppBackgrounded);
        nextSessionId++;
        return analyticsSession;
    }

    @Nullable
    public static oOOO000o fromPreferences(@Nullable SharedPreferences preferences) {
        if (preferences == null) {
            return null;
        }

        boolean isAppBackgrounded = preferences.getBoolean("is_app_backgrounded", false);
        // The constructor takes the id from the counter; that id is overwritten below once the
        // stored id is found.
        oOOO000o analyticsSession = new oOOO000o(isAppBackgrounded);
        analyticsSession.isOutputSwitcherEnabled = preferences.getBoolean("is_output_switcher_enabled", false);
        if (!preferences.contains("application_id")) {
            return null;
        } else {
            analyticsSession.applicationId = preferences.getString("application_id", "");
            if (!preferences.contains("receiver_metrics_id")) {
                return null;
            } else {
                analyticsSession.receiverMetricsId = preferences.getString("receiver_metrics_id", "");
                if (!preferences.contains("analytics_session_id")) {
                    return null;
                } else {
                    analyticsSession.analyticsSessionId = preferences.getLong("analytics_session_id", 0L);
                    if (!preferences.contains("event_sequence_number")) {
                        return null;
                    } else {
                        analyticsSession.eventSequenceNumber = preferences.getInt("event_sequence_number", 0);
                        if (!preferences.contains("receiver_session_id")) {
                            return null;
                        } else {
                            analyticsSession.receiverSessionId = preferences.getString("receiver_session_id", "");
                            analyticsSession.deviceCapabilities = preferences.getInt("device_capabilities", 0);
                            analyticsSession.deviceModelName = preferences.getString("device_model_name", "");
                            analyticsSession.analyticsSessionStartType = preferences.getInt("analytics_session_start_type", 0);
                            return analyticsSession;
                        }
                    }
                }
            }
        }
    }

    private oOOO000o(boolean isBackgrounded) {
        analyticsSessionId = nextSessionId;
        eventSequenceNumber = 1;
        isAppBackgrounded = isBackgrounded;
    }

    /**
     * apply() updates the in-memory values at once and writes to disk asynchronously; null
     * preferences make this a no-op.
     */
    public final void saveToPreferences(@Nullable SharedPreferences preferences) {
        if (preferences == null) {
            return;
        }
        LOG.logDebug("Save the ApplicationAnalyticsSession to SharedPreferences %s", preferences);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("application_id", applicationId);
        // putString with a null value removes the key, so a session saved with a null
        // receiverMetricsId or receiverSessionId cannot be restored by fromPreferences.
        editor.putString("receiver_metrics_id", receiverMetricsId);
        editor.putLong("analytics_session_id", analyticsSessionId);
        editor.putInt("event_sequence_number", eventSequenceNumber);
        editor.putString("receiver_session_id", receiverSessionId);
        editor.putInt("device_capabilities", deviceCapabilities);
        editor.putString("device_model_name", deviceModelName);
        editor.putInt("analytics_session_start_type", analyticsSessionStartType);
        editor.putBoolean("is_app_backgrounded", isAppBackgrounded);
        editor.putBoolean("is_output_switcher_enabled", isOutputSwitcherEnabled);
        editor.apply();
    }
}
