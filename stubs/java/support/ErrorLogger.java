/* Stand-in for the crash SDK's error log (not served): writes to Android's log. */
package support;

import android.util.Log;

public final class ErrorLogger {
    public static void log(Throwable t) {
        Log.w("npth", t);
    }
}
