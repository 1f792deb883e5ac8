/*
 * A static logger that turns an object into text and writes it to the Android log at one of five
 * levels, forwarding it to the registered LogListeners. Throwables are written as stack traces,
 * Strings as they are, and non-null objects as Gson JSON. Each public entry point goes through the
 * synchronized print, which drops everything while enabled is false. log then prefixes the
 * caller's class, method and line, taken from the stack. setEnabled and applyConfig switch enabled
 * at runtime.
 */
package app.log2;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import com.galvivo.engineer.EngineerConfig;

import app.common.AppContext;

public class Logger {
    /**
     * Level codes that select a branch in log's switch; any other value is silently ignored.
     */
    public static final int DEBUG = 3;
    public static final int ERROR = 0;
    public static final int INFO = 1;
    /**
     * Public and replaceable; print builds a default instance if it has been set to null.
     */
    public static Gson gson = new Gson();
    private static List<LogListener> listeners = new ArrayList();
    public static boolean enabled = true;
    public static final int VERBOSE = 2;
    public static final int WARN = 4;
    public static boolean logToFile;

    private static void log(int option, String tag, String msg) {
        // The tag is computed before the level switch, so a stack walk happens for each message
        // that passes the enabled check.
        String caller = getCallerTag();
        // A null or empty tag falls back to "DLog".
        if (TextUtils.isEmpty(tag)) {
            tag = "DLog";
        }
        switch (option) {
            case ERROR /* 0 */:
                // The Android log line joins the caller and the message with a space, while
                // listeners get the two separately.
                Log.e(tag, caller + " " + msg);
                if (listeners != null) {
                    for (LogListener listener: listeners) {
                        listener.onError(tag, caller, msg);
                    }
                    return;
                }
                return;
            case INFO /* 1 */:
                Log.i(tag, caller + " " + msg);
                if (listeners != null) {
                    for (LogListener listener2: listeners) {
                        listener2.onInfo(tag, caller, msg);
                    }
                    return;
                }
                return;
            case VERBOSE /* 2 */:
                Log.v(tag, caller + " " + msg);
                if (listeners != null) {
                    for (LogListener listener3: listeners) {
                        listener3.onVerbose(tag, caller, msg);
                    }
                    return;
                }
                return;
            case DEBUG /* 3 */:
                Log.d(tag, caller + " " + msg);
                if (listeners != null) {
                    for (LogListener listener4: listeners) {
                        listener4.d(tag, caller, msg);
                    }
                    return;
                }
                return;
            case WARN /* 4 */:
                Log.w(tag, caller + " " + msg);
                if (listeners != null) {
                    for (LogListener listener5: listeners) {
                        listener5.onWarn(tag, caller, msg);
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    private static String getCallerTag() {
        // The frame is taken at a fixed depth of 4, counted through getStackTrace, getCallerTag,
        // log and print. Adding or removing a call between a public method and getCallerTag
        // changes which frame is reported.
        StackTraceElement e = Thread.currentThread().getStackTrace()[4];
        if (e.getClassName().contains(Logger.class.getName())) {
        }
        // Example output: "com.example.Foo>bar>42:<-->:".
        return String.format("%s>%s>%d", e.getClassName(), e.getMethodName(), Integer.valueOf(e.getLineNumber())) + ":<-->:";
    }

    public static void debug(Object obj) {
        print("DLog", 3, obj);
    }

    public static void debug(String tag, Object obj) {
        print(tag, 3, obj);
    }

    public static void error(Object obj) {
        print("DLog", 0, obj);
    }

    /**
     * Returns the text printStackTrace would print, causes included, captured in memory instead of
     * on stderr.
     */
    private static String stackTraceToString(Throwable e) {
        StringWriter sw = null;
        PrintWriter pw = null;
        try {
            sw = new StringWriter();
            pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            pw.flush();
            sw.flush();
            return sw.toString();
        } finally {
            if (sw != null) {
                try {
                    sw.close();
                } catch (IOException ioe2) {
                    ioe2.printStackTrace();
                }
            }
            if (pw != null) {
                pw.close();
            }
        }
    }

    public static void error(String tag, Object obj) {
        print(tag, 0, obj);
    }

    public static void info(String tag, Object obj) {
        print(tag, 1, obj);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * As a static synchronized method, concurrent calls take turns on the Logger class lock,
     * including the lazy Gson rebuild. A null obj logs nothing.
     */
    private static synchronized void print(String tag, int option, Object obj) {
        if (enabled) {
            if (gson == null) {
                gson = new GsonBuilder().create();
            }
            if (obj instanceof Throwable) {
                log(option, tag, stackTraceToString((Throwable) obj));
            }
            if (obj instanceof String) {
                log(option, tag, (String) obj);
            } else if (obj != null) {
                // Any other object is serialised with Gson; a Map holding a=1, for example, is
                // logged as {"a":1}.
                log(option, tag, gson.toJson(obj));
            }
        }
    }

    /**
     * Duplicates by equals are ignored, so a listener added twice is notified once per message.
     */
    public static void addListener(LogListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * One removal is enough, because addListener never stores duplicates.
     */
    public static void removeListener(LogListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public static void verbose(String tag, Object obj) {
        print(tag, 2, obj);
    }

    public static void verbose(Object obj) {
        print("DLog", 2, obj);
    }

    public static void warn(String tag, Object obj) {
        print(tag, 4, obj);
    }

    /**
     * d, debug and log are interchangeable aliases for level DEBUG, with "DLog" as the default
     * tag.
     */
    public static void d(Object obj) {
        print("DLog", 3, obj);
    }

    public static void d(String tag, Object obj) {
        print(tag, 3, obj);
    }

    public static void log(Object obj) {
        print("DLog", 3, obj);
    }

    public static void log(String tag, Object obj) {
        print(tag, 3, obj);
    }

    /**
     * i and info are aliases for level INFO.
     */
    public static void i(Object obj) {
        print("DLog", 1, obj);
    }

    public static void i(String tag, Object obj) {
        print(tag, 1, obj);
    }

    public static void info(Object obj) {
        print("DLog", 1, obj);
    }

    public static void warn(Object obj) {
        print("DLog", 4, obj);
    }

    public static void setEnabled(boolean pEnabled) {
        enabled = pEnabled;
    }

    /**
     * Logging follows the engineer mode switch.
     */
    public static void applyConfig(EngineerConfig config) {
        // Only enabled is copied from the config; logToFile keeps its value.
        enabled = config.enabled;
    }

    /**
     * Folder for log files (logToFile): the app's external files "log" folder, or "" without
     * external storage.
     */
    public static String getLogDir() {
        File dir = AppContext.getContext().getExternalFilesDir("log");
        return dir == null ? "" : dir.getPath();
    }
}
