/*
 * Handles uncaught exceptions by wrapping each throwable in a CrashReport2, attaching context and
 * thread details through ReportHelper, having ReportManager build the report under
 * AppInfoManager.JAVA, and passing the built report's JSON to ToastHelper.
 */
package app.crash;

import app.crash.model.CrashReport2;

import util.ReportHelper;

import android.content.Context;

import com.bytedance.d.hc.AppInfoManager;
import com.bytedance.common.service.core.ToastHelper;

import report.ReportManager;

public class CrashReporter implements ExceptionCallback {
    private Context context;

    public CrashReporter(Context context) {
        this.context = context;
    }

    @Override
    public void onUncaughtException(long charge, Thread thread, Throwable throwable) {
        CrashReport2 report = CrashReport2.create(charge, context, thread, throwable);
        // Uses the name of the thread running this callback, which can differ from the thread
        // argument.
        ReportHelper.attach(context, AppInfoManager.JAVA.getTypeName(), Thread.currentThread().getName());

        CrashReport2 builtReport = ReportManager.getInstance().buildReport(AppInfoManager.JAVA, report);
        ToastHelper.getInstance().show(builtReport.toJson());
    }

    @Override
    public boolean accept(Throwable throwable) {
        // Every throwable is accepted, so none is filtered out here.
        return true;
    }
}
