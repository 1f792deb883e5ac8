/*
 * Tracks one analytics session for the cast receiver application and logs events for it on the
 * main thread. A session is created from the current CastSession, or restored from
 * SharedPreferences when its stored application ID and receiver session ID both match. If neither
 * works, a fresh one replaces it. The package-level static helpers take the manager as their first
 * argument and expose its private state and steps, so callers decide the order of calls. The
 * listener built in the constructor is given this manager. Once started, the timeout runnable logs
 * an event every five minutes while a session exists, until it is cancelled.
 */
package com.google.android.gms.internal.cast;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.google.android.gms.cast.CastDevice;

import cast.client.Logger;

import app.util2.Preconditions;

import app.cast.framework.CastContext;
import app.cast.framework.CastSession;
import app.cast.framework.Session;

import org.checkerframework.checker.nullness.qual.EnsuresNonNull;
import org.checkerframework.checker.nullness.qual.EnsuresNonNullIf;
import org.checkerframework.dataflow.qual.Pure;

@MainThread
public final class oO0OO0O {
    private static final Logger LOG = new Logger("ApplicationAnalytics");
    /**
     * Used by saveSession; restoreOrCreateSession reads from a preferences object passed by its
     * caller instead.
     */
    private final SharedPreferences preferences;
    private final o00OOOO0_2 eventLogger;
    private final i eventFactory;
    private final o0OO000o sessionListener;
    @Nullable
    private oOOO000o analyticsSession;
    /**
     * Bound to the main looper, so the timeout runnable runs on the main thread the class is
     * annotated for.
     */
    private final Handler handler;
    private final Runnable sessionTimeoutRunnable;
    /**
     * When true, ending a session with an error keeps the session object for reuse instead of
     * dropping it.
     */
    private boolean shouldKeepSession;
    @Nullable
    private CastSession castSession;
    /**
     * Copied into every newly created session, so a session started while backgrounded records
     * that state.
     */
    private boolean isAppBackgrounded;

    /**
     * Nothing is scheduled here; the periodic timeout starts only when startSessionTimeout is
     * called.
     */
    public oO0OO0O(SharedPreferences preferences, o00OOOO0_2 eventLogger, Bundle sdkVersionBundle, String appMediaPlaybackStatus) {
        this.preferences = preferences;
        this.eventLogger = eventLogger;
        eventFactory = new i(sdkVersionBundle, appMediaPlaybackStatus);
        sessionListener = new o0OO000o(this);
        handler = new o00O0OO_2(Looper.getMainLooper());
        // Logs an event for the current session and then reschedules itself.
        sessionTimeoutRunnable = () -> {
            // With no session a tick logs nothing but still reschedules, so the loop keeps running
            // until cancelled.
            if (analyticsSession != null) {
                a0 event = eventFactory.createEvent(analyticsSession);
                eventLogger.logEvent(event, 223);
            }

            scheduleSessionTimeout();
        };
    }

    /**
     * The CastSession set here is read when new sessions are built and when device fields are
     * refreshed.
     */
    static void setCastSession(oO0OO0O manager, CastSession castSession) {
        manager.castSession = castSession;
    }

    static SharedPreferences getPreferences(oO0OO0O manager) {
        return manager.preferences;
    }

    static o00OOOO0_2 getEventLogger(oO0OO0O manager) {
        return manager.eventLogger;
    }

    static oOOO000o getAnalyticsSession(oO0OO0O manager) {
        return manager.analyticsSession;
    }

    static Logger getLogger() {
        return LOG;
    }

    static i getEventFactory(oO0OO0O manager) {
        return manager.eventFactory;
    }

    // The given session is not used; the current session is always cleared.
    static void clearAnalyticsSession(oO0OO0O manager, oOOO000o session) {
        manager.analyticsSession = null;
    }

    static void setShouldKeepSession(oO0OO0O manager, boolean keepSession) {
        manager.shouldKeepSession = keepSession;
    }

    static void stopSessionTimeout(oO0OO0O manager) {
        manager.cancelSessionTimeout();
    }

    static void prepareSessionForLogging(oO0OO0O manager) {
        manager.ensureSessionForLogging();
    }

    static void startNewSession(oO0OO0O manager) {
        manager.createNewSession();
    }

    static void saveSession(oO0OO0O manager) {
        // Dereferences the session directly, so a session must have been created or restored
        // before this is called.
        manager.analyticsSession.saveToPreferences(manager.preferences);
    }

    static void startSessionTimeout(oO0OO0O manager) {
        manager.scheduleSessionTimeout();
    }

    @Pure
    private static String getApplicationId() {
        // Every new session stores this value, and isSessionMatchingApplication compares against
        // it.
        return Preconditions.checkNotNull(CastContext.getInstance()).getOptions().getReceiverApplicationId();
    }

    /**
     * Copies three device values into the current session; with no session it does nothing.
     */
    private final void updateDeviceInfo(CastDevice castDevice) {
        if (analyticsSession != null) {
            analyticsSession.receiverMetricsId = castDevice.OooOooO();
            analyticsSession.deviceCapabilities = castDevice.OooOoo0();
            analyticsSession.deviceModelName = castDevice.OooOo();
        }
    }

    @EnsuresNonNull("analyticsSession")
    private final void ensureSessionForLogging() {
        if (isSessionMatchingApplication()) {
            if (castSession != null) {
                CastDevice castDevice = castSession.getCastDevice();
                // Comparing first avoids rewriting device fields while the same device stays
                // connected.
                if (castDevice != null && !TextUtils.equals(analyticsSession.receiverMetricsId, castDevice.OooOooO())) {
                    updateDeviceInfo(castDevice);
                }
            }
            Preconditions.checkNotNull(analyticsSession);
        } else {
            LOG.logWarn("The analyticsSession should not be null for logging. Create a dummy one.");
            createNewSession();
        }
    }

    private final void cancelSessionTimeout() {
        handler.removeCallbacks(sessionTimeoutRunnable);
    }

    @EnsuresNonNull("analyticsSession")
    private final void createNewSession() {
        LOG.logDebug("Create a new ApplicationAnalyticsSession based on CastSession");
        analyticsSession = oOOO000o.createSession(isAppBackgrounded);
        oOOO000o newSession = Preconditions.checkNotNull(analyticsSession);
        CastSession currentSession = castSession;
        boolean outputSwitcherEnabled = false;
        if (currentSession != null) {
            boolean castSettingEnabled = currentSession.isCastSettingEnabled();
            if (castSettingEnabled) {
                outputSwitcherEnabled = true;
            }
        }

        newSession.isOutputSwitcherEnabled = outputSwitcherEnabled;
        // Setting the application ID here lets the new session pass later
        // isSessionMatchingApplication checks.
        Preconditions.checkNotNull(analyticsSession).applicationId = getApplicationId();
        CastSession deviceSession = castSession;
        if (deviceSession != null) {
            CastDevice castDevice = deviceSession.getCastDevice();
            if (castDevice != null) {
                updateDeviceInfo(castDevice);
            }
        }

        newSession = Preconditions.checkNotNull(analyticsSession);
        Session session = castSession;
        int startType;
        if (session == null) {
            startType = 0;
        } else {
            startType = session.getSessionStartType();
        }

        newSession.analyticsSessionStartType = startType;
        Preconditions.checkNotNull(analyticsSession);
    }

    // Runs the timeout task again after five minutes.
    private final void scheduleSessionTimeout() {
        // Each call queues another delayed post; cancelSessionTimeout removes every pending post
        // of this runnable.
        Handler timeoutHandler = Preconditions.checkNotNull(handler);
        Runnable timeoutRunnable = Preconditions.checkNotNull(sessionTimeoutRunnable);
        timeoutHandler.postDelayed(timeoutRunnable, 300000L);
    }

    /**
     * True only if the session passes the application check and its stored receiver session ID
     * equals the given one. A null on either side counts as no match: stored "a" with given "a"
     * matches, but stored null with given null does not.
     */
    private final boolean isSessionMatchingReceiver(String receiverSessionId) {
        if (!isSessionMatchingApplication()) {
            return false;
        }
        oOOO000o session = Preconditions.checkNotNull(analyticsSession);
        boolean matches = false;
        if (receiverSessionId != null) {
            String storedReceiverSessionId = session.receiverSessionId;
            if (storedReceiverSessionId != null) {
                matches = TextUtils.equals(storedReceiverSessionId, receiverSessionId);
            }
        }

        if (matches) {
            return true;
        } else {
            LOG.logDebug("The analytics session doesn't match the receiver session ID %s.", receiverSessionId);
            return false;
        }
    }

    @EnsuresNonNullIf(
            expression = {"analyticsSession"},
            result = true
    )
    private final boolean isSessionMatchingApplication() {
        if (analyticsSession == null) {
            LOG.logDebug("The analytics session is null when matching with application ID.");
            return false;
        } else {
            String applicationId = getApplicationId();
            boolean matches = false;
            if (applicationId != null) {
                String storedApplicationId = analyticsSession.applicationId;
                if (storedApplicationId != null) {
                    matches = TextUtils.equals(storedApplicationId, applicationId);
                }
            }

            if (matches) {
                Preconditions.checkNotNull(analyticsSession);
                return true;
            } else {
                LOG.logDebug("The analytics session doesn't match the application ID %s", applicationId);
                return false;
            }
        }
    }

    static void onSessionEndedWithError(oO0OO0O manager, int errorCode) {
        LOG.logDebug("log session ended with error = %d", errorCode);
        // Makes sure a session exists, so the end event always has one to describe.
        manager.ensureSessionForLogging();
        a0 event = manager.eventFactory.createSessionEndedEvent(manager.analyticsSession, errorCode);
        manager.eventLogger.logEvent(event, 228);
        manager.cancelSessionTimeout();
        // The session is dropped only after its end event has been logged, so that event still
        // carries its id and device fields.
        if (!manager.shouldKeepSession) {
            manager.analyticsSession = null;
        }
    }

    /**
     * Falls back in three steps. The current session is kept if it matches the receiver session
     * ID; otherwise one is loaded from the given preferences and kept if it matches; otherwise a
     * fresh one is created and tagged with this receiver session ID.
     */
    static void restoreOrCreateSession(oO0OO0O manager, SharedPreferences preferences, String receiverSessionId) {
        if (manager.isSessionMatchingReceiver(receiverSessionId)) {
            LOG.logDebug("Use the existing ApplicationAnalyticsSession if it is available and valid.");
            Preconditions.checkNotNull(manager.analyticsSession);
        } else {
            // fromPreferences returns null when a required key is absent, which makes the
            // following match check fail.
            manager.analyticsSession = oOOO000o.fromPreferences(preferences);
            if (manager.isSessionMatchingReceiver(receiverSessionId)) {
                LOG.logDebug("Use the restored ApplicationAnalyticsSession if it is valid.");
                Preconditions.checkNotNull(manager.analyticsSession);
                // Moves the counter past the restored id so later sessions don't reuse it; a
                // restored id of 500 makes the next created session 501.
                oOOO000o.nextSessionId = manager.analyticsSession.analyticsSessionId + 1L;
            } else {
                LOG.logDebug("The restored ApplicationAnalyticsSession is not valid, create a new one.");
                // Built like createNewSession, but without device fields or start type. It also
                // stores the receiver session ID, so a later call with the same ID reuses this
                // session.
                manager.analyticsSession = oOOO000o.createSession(manager.isAppBackgrounded);
                oOOO000o newSession = Preconditions.checkNotNull(manager.analyticsSession);
                boolean outputSwitcherEnabled = false;
                if (manager.castSession != null) {
                    CastSession currentSession = manager.castSession;
                    if (currentSession.isCastSettingEnabled()) {
                        outputSwitcherEnabled = true;
                    }
                }

                newSession.isOutputSwitcherEnabled = outputSwitcherEnabled;
                Preconditions.checkNotNull(manager.analyticsSession).applicationId = getApplicationId();
                Preconditions.checkNotNull(manager.analyticsSession).receiverSessionId = receiverSessionId;
            }
        }
    }

    static void setAppVisibility(oO0OO0O manager, boolean appBackgrounded) {
        LOG.logDebug("update app visibility to %s", appBackgrounded ? "background" : "foreground");
        // Updates both the flag used for future sessions and the current session, if there is one.
        manager.isAppBackgrounded = appBackgrounded;
        if (manager.analyticsSession != null) {
            manager.analyticsSession.isAppBackgrounded = appBackgrounded;
        }

    }

    public final o0OO000o getSessionListener() {
        return sessionListener;
    }
}
