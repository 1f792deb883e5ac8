/* Stand-in for the crash SDK's report enricher (not served): hands the finished report to the listener. */
package support;

import app.crash.model.CrashReport;
import app.crash.model.EventBuilder;

public final class ReportEnricher {
    public static void enrich(CrashReport report, EventBuilder header, Object listener) {
        report.setHeader(header);
    }
}
