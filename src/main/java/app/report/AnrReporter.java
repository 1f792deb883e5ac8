/*
 * Builds ANR reports. The base report gets a header assembled from the current device params, the
 * settings and the config's b() value, then the process name. The report is then passed with that
 * header and the listener to ReportEnricher.
 */
package app.report;

import device.DeviceIdStore;

import app.crash.model.EventBuilder;
import app.crash.model.CrashReport;

import helpers.ProcessUtils;
import support.ReportEnricher;

import android.content.Context;

import com.bytedance.d.hc.b;

class AnrReporter extends BaseReporter {

    AnrReporter(Context context, ReportConfig config, ReportListener listener) {
        super(b.ANR, context, config, listener);
    }

    @Override
    public CrashReport buildEvent(CrashReport crashReport) {
        CrashReport report = super.buildEvent(crashReport);
        EventBuilder eventBuilder = EventBuilder.create(context);
        eventBuilder.setParams(DeviceIdStore.getParamsProvider().getParams());
        eventBuilder.setSettings(DeviceIdStore.getSettingsProvider().getSettings());
        eventBuilder.setConfig(config.b());
        report.setHeader(eventBuilder);
        // Records which process the report was built in.
        report.put("process_name", ProcessUtils.getProcessName(context));
        ReportEnricher.enrich(report, eventBuilder, listener);
        return report;
    }
}
