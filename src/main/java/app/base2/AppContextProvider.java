/*
 * Hands the ad download module a context, a fixed settings object and helper objects through
 * static getters; only the context can change after class load. Until setContext runs, getContext
 * defers to AppContext, and the foreground check and getSavePath go through getContext. The
 * helpers log, show a toast on the main thread, check the foreground state and check permissions.
 */
package app.base2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

import java.io.File;
import java.util.List;

import app.common.AppContext;

/**
 * Global state of the ad download module: its context, its settings and its helpers.
 * There is no event or monitor service behind the module in this app, so trackEvent, trace,
 * report and refresh do nothing, the loggers write to android.util.Log and dialogs are toasts.
 */
public class AppContextProvider {

    private static final String TAG = "AppContextProvider";

    /**
     * Null until setContext gets a non-null argument.
     */
    private static Context context;
    /**
     * Download settings; empty, so every setting reads its default.
     */
    private static final JSONObject config = new JSONObject();

    public interface ErrorLogger {
        void d(Throwable e, String msg);
    }

    public interface ErrorReporter {
        void report(Throwable e, String msg);
    }

    public interface DialogHelper {
        void show(int type, Context context, Object downloadInfo, String message, Object icon, int style);
    }

    public interface ActivityState {
        boolean isForeground();
    }

    public interface PermissionHelper {
        boolean hasPermission(Context context, String permission);
    }

    /**
     * getLogger and getMonitor both return this one instance, which writes a warning with the
     * throwable's stack trace under TAG.
     */
    private static final ErrorLogger logger = new ErrorLogger() {
        @Override
        public void d(Throwable e, String msg) {
            Log.w(TAG, msg, e);
        }
    };

    /**
     * Goes only to logcat at error level, with the stack trace.
     */
    private static final ErrorReporter errorReporter = new ErrorReporter() {
        @Override
        public void report(Throwable e, String msg) {
            Log.e(TAG, msg, e);
        }
    };

    /**
     * Shows the message as a toast, on the main thread.
     */
    private static final DialogHelper dialogHelper = new DialogHelper() {
        @Override
        public void show(int type, final Context context, Object downloadInfo, final String message, Object icon, int style) {
            // A null context or empty message shows nothing; type, downloadInfo, icon and style
            // are not used.
            if (context == null || TextUtils.isEmpty(message)) {
                return;
            }
            // Posting to the main looper lets callers on a worker thread show the toast, since a
            // Toast needs a thread with a Looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    };

    /**
     * Foreground when this process is the foreground process.
     */
    private static final ActivityState activityState = new ActivityState() {
        @Override
        public boolean isForeground() {
            ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
            // A missing AudioManager-style service or process list counts as background.
            List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
            if (processes == null) {
                return false;
            }
            // Finds this process by pid; only IMPORTANCE_FOREGROUND counts, so a merely visible
            // process or one absent from the list reads as background.
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
            return false;
        }
    };

    private static final PermissionHelper permissionHelper = new PermissionHelper() {
        @Override
        public boolean hasPermission(Context context, String permission) {
            // A null context reads as not granted; checkCallingOrSelfPermission covers the app's
            // own grant outside an IPC call.
            return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
    };

    /**
     * Before setContext runs, the app's context is used.
     */
    public static Context getContext() {
        return context != null ? context : AppContext.getContext();
    }

    public static void setContext(Context pContext) {
        if (pContext != null) {
            // Keeping the application context keeps the static field from holding an Activity; a
            // context without one is kept as given, and a null argument leaves the earlier value.
            context = pContext.getApplicationContext() != null ? pContext.getApplicationContext() : pContext;
        }
    }

    /**
     * All three config getters return the same object, so a key put through one is seen by the
     * others.
     */
    public static JSONObject getConfig() {
        return config;
    }

    public static JSONObject getGlobalConfig() {
        return config;
    }

    public static JSONObject getAppConfig() {
        return config;
    }

    public static void trackEvent() {
    }

    public static void report() {
    }

    public static void trace() {
    }

    public static void refresh() {
    }

    public static ErrorReporter getErrorReporter() {
        return errorReporter;
    }

    public static DialogHelper getDialogHelper() {
        return dialogHelper;
    }

    public static ErrorLogger getLogger() {
        return logger;
    }

    public static ErrorLogger getMonitor() {
        return logger;
    }

    public static ActivityState getActivityState() {
        return activityState;
    }

    public static PermissionHelper getPermissionHelper() {
        return permissionHelper;
    }

    /**
     * The app's external Download folder, or its internal files folder without external storage.
     */
    public static String getSavePath() {
        // Both folders are app-specific, so no storage permission is needed; getExternalFilesDir
        // gives null when shared storage is unavailable.
        File dir = getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = getContext().getFilesDir();
        }
        return dir.getAbsolutePath();
    }
}
