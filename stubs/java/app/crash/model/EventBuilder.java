/* Stand-in for the crash SDK's report header (not served): the params, settings and config a report carries. */
package app.crash.model;

import android.content.Context;

import java.util.Map;

public class EventBuilder {
    public final Context context;
    public Map<String, Object> params;
    public Map<String, Object> settings;
    public Object config;

    private EventBuilder(Context context) {
        this.context = context;
    }

    public static EventBuilder create(Context context) {
        return new EventBuilder(context);
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public void setSettings(Map<String, Object> settings) {
        this.settings = settings;
    }

    public void setConfig(Object config) {
        this.config = config;
    }
}
