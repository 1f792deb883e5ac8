/*
 * A singleton implementing app.log.ErrorReporter that turns messages and throwables into reports.
 * Unless the enable_monitor config switches it off, each method may first throw a d exception in a
 * debuggable app. It then builds a JSON object with msg and stack fields and calls
 * AppContextProvider.report. reportMessage and reportAlert take their stack from a Throwable
 * created inside them, while reportThrowable uses the throwable it was given.
 */
package app.util;

import android.text.TextUtils;
import android.util.Log;

import app.base2.AppContextProvider;
import app.config3.EnvironmentChecker;
import app.helper.AppLinkUtils;

import com.ss.android.downloadlib.u.d;

import org.json.JSONObject;

public class ErrorReporter implements app.log.ErrorReporter {


    private boolean isMonitorDisabled() {
        // enable_monitor falls back to 1, so a missing key keeps reporting on; any other value,
        // such as 0, turns off every report method.
        return AppContextProvider.getConfig().optInt("enable_monitor", 1) != 1;

    }

    public static String getStackTrace(Throwable t) {
        try {
            // Any exception raised while formatting is swallowed, and null is returned instead.
            return Log.getStackTraceString(t);
        } catch (Exception ignore) {
        }
        return null;
    }

    private static class InstanceHolder {
        private static ErrorReporter INSTANCE = new ErrorReporter();
    }

    public static ErrorReporter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private void throwIfDebuggable(Throwable t) {
        if (EnvironmentChecker.isDebuggable(AppContextProvider.getContext())) {
            // In a debuggable app, report methods called with the flag set throw instead of
            // reporting, and SafeCall lets this exception type propagate unchanged.
            throw new d(t);
        }
    }

    public void reportError(String log) {
        reportMessage(true, log);
    }

    public void reportMessage(boolean sendMonitor, String log) {
        if (isMonitorDisabled()) {
            return;
        }

        if (sendMonitor) {
            throwIfDebuggable(new RuntimeException(log));
        }
        JSONObject extra = new JSONObject();
        AppLinkUtils.putJson(extra, "msg", log);
        // The Throwable is created here, so the recorded stack shows reportMessage and its callers
        // rather than the original error site.
        AppLinkUtils.putJson(extra, "stack", getStackTrace(new Throwable()));

        AppContextProvider.report();
    }

    public void reportFailure(String log) {
        reportAlert(true, log);
    }

    public void reportThrowable(boolean sendMoniter, Throwable t, String log) {
        if (isMonitorDisabled()) {
            return;
        }

        if (t == null) {
            // A null throwable is replaced so a stack is still produced; with an empty log, msg
            // then comes from getMessage, which is null for a bare Throwable.
            t = new Throwable();
        }
        if (sendMoniter) {
            throwIfDebuggable(t);
        }
        JSONObject extra = new JSONObject();
        AppLinkUtils.putJson(extra, "msg", TextUtils.isEmpty(log) ? t.getMessage() : log);
        AppLinkUtils.putJson(extra, "stack", Log.getStackTraceString(t));

        AppContextProvider.report();
    }

    public void reportAlert(boolean sendMonitor, String log) {
        if (isMonitorDisabled()) {
            return;
        }

        if (sendMonitor) {
            throwIfDebuggable(new RuntimeException(log));
        }
        JSONObject extra = new JSONObject();
        AppLinkUtils.putJson(extra, "msg", log);
        AppLinkUtils.putJson(extra, "stack", getStackTrace(new Throwable()));

        AppContextProvider.report();
    }

    @Override
    public void report(Throwable tr, String msg) {
        reportThrowable(true, tr, msg);
    }
}
