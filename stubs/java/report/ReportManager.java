/* Stand-in for the crash SDK's report manager (not served): reports are returned as built, nothing is uploaded. */
package report;

import app.crash.model.CrashReport2;

import com.bytedance.d.hc.AppInfoManager;

public final class ReportManager {
    private static final ReportManager INSTANCE = new ReportManager();

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public CrashReport2 buildReport(AppInfoManager type, CrashReport2 report) {
        try {
            report.getJson().put("crash_type", type.getTypeName());
        } catch (Exception ignored) {
        }
        return report;
    }
}
