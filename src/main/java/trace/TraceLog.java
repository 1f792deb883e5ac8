package trace;

import android.util.Log;

/**
 * Trace lines (app enter/exit and the like) written to the log.
 */
public class TraceLog {

    public static void write(String tag, String message) {
        Log.i("TraceLog", tag + ": " + message);
    }
}
