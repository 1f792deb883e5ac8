/* Stand-in for the crash SDK's reporter base (not served): keeps the kind, context, config and listener. */
package app.report;

import android.content.Context;

import app.crash.model.CrashReport;

import com.bytedance.d.hc.b;

class BaseReporter {
    protected final b type;
    protected final Context context;
    protected final ReportConfig config;
    protected final ReportListener listener;

    BaseReporter(b type, Context context, ReportConfig config, ReportListener listener) {
        this.type = type;
        this.context = context;
        this.config = config;
        this.listener = listener;
    }

    public CrashReport buildEvent(CrashReport crashReport) {
        CrashReport report = crashReport == null ? new CrashReport() : crashReport;
        report.put("crash_type", type.name());
        return report;
    }
}
