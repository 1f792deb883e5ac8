/* Stand-in for the crash SDK's error log (not served): writes to Android's log. */
package logging;

import android.util.Log;

public final class ErrorLogger {
    public static void report(Throwable t) {
        Log.w("npth", t);
    }
}
