/* Stand-in for the crash SDK's report (not served): a header and key/value fields. */
package app.crash.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class CrashReport {
    public EventBuilder header;
    public final Map<String, Object> fields = new LinkedHashMap<>();

    public void setHeader(EventBuilder header) {
        this.header = header;
    }

    public void put(String key, Object value) {
        fields.put(key, value);
    }
}
