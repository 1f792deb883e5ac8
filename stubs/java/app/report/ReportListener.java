/* Stand-in for the crash SDK's report listener (not served). */
package app.report;

import app.crash.model.CrashReport;

interface ReportListener {
    void onReport(CrashReport report);
}
