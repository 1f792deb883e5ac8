/* Stand-in for the crash SDK's Java-crash report (not served): the thread and throwable as JSON. */
package app.crash.model;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class CrashReport2 {
    private final JSONObject json = new JSONObject();

    public static CrashReport2 create(long time, Context context, Thread thread, Throwable throwable) {
        CrashReport2 report = new CrashReport2();
        try {
            report.json.put("crash_time", time);
            report.json.put("thread", thread == null ? "" : thread.getName());
            report.json.put("data", Log.getStackTraceString(throwable));
        } catch (Exception ignored) {
        }
        return report;
    }

    public JSONObject getJson() {
        return json;
    }

    public String toJson() {
        return json.toString();
    }
}
