/*
 * Builds CUSTOM_JAVA reports. The BaseReporter result gets a header filled from the device params
 * provider, the settings provider and the config's b() value. Unlike the ANR reporter, it adds no
 * process name and no enrichment step.
 */
package app.report;

import device.DeviceIdStore;

import app.crash.model.EventBuilder;
import app.crash.model.CrashReport;

import android.content.Context;

import com.bytedance.d.hc.b;

@Deprecated
class CustomJavaReporter extends BaseReporter {

    CustomJavaReporter(Context context, ReportConfig config, ReportListener listener) {
        super(b.CUSTOM_JAVA, context, config, listener);
    }


    @Override
    public CrashReport buildEvent(CrashReport crashReport) {
        CrashReport report = super.buildEvent(crashReport);
        EventBuilder eventBuilder = EventBuilder.create(context);
        eventBuilder.setParams(DeviceIdStore.getParamsProvider().getParams());
        eventBuilder.setSettings(DeviceIdStore.getSettingsProvider().getSettings());
        eventBuilder.setConfig(config.b());
        report.setHeader(eventBuilder);
        return report;
    }
}
