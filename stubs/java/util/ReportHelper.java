/* Stand-in for the crash SDK's report helper (not served): notes the crash kind and thread in the log. */
package util;

import android.content.Context;
import android.util.Log;

public final class ReportHelper {
    public static void attach(Context context, String type, String threadName) {
        Log.w("npth", type + " crash on " + threadName);
    }
}
