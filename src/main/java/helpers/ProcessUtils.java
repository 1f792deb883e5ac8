/*
 * Finds the current process name and whether it is the main process, whose name equals the package
 * name. A name that is found is cached in a static field. The lookup tries
 * Application.getProcessName on API 28 and later, then matches this pid among running processes,
 * and finally falls back to the package name.
 */
package helpers;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.util.List;

/**
 * Process name helpers for the Application's start.
 */
public class ProcessUtils {

    /**
     * Set only once a real name is found; the package-name fallback is not stored, so later calls
     * try the lookup again.
     */
    private static String processName;

    /**
     * The name of the running process; the package name when the system gives none (a single
     * process app).
     */
    public static String getProcessName(Context context) {
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        String name = null;
        // Application.getProcessName exists only from API 28 (P).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            name = Application.getProcessName();
        }
        if (TextUtils.isEmpty(name)) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // The service or the process list may be missing; in that case name stays empty and
            // the package name is returned.
            List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
            if (list != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : list) {
                    if (info.pid == pid) {
                        name = info.processName;
                        break;
                    }
                }
            }
        }
        if (TextUtils.isEmpty(name)) {
            return context.getPackageName();
        }
        processName = name;
        return name;
    }

    public static boolean isMainProcess(Context context) {
        // Secondary processes conventionally carry a suffix such as "package:remote", so they
        // don't match. When no name can be found, the fallback makes the process count as main.
        return TextUtils.equals(getProcessName(context), context.getPackageName());
    }
}
