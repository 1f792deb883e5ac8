/* Stand-in for the crash SDK's logger (not served): writes to Android's log. */
package util;

import android.util.Log;

public final class ErrorLogger {
    public static void log(String msg) {
        Log.w("npth", msg);
    }
}
