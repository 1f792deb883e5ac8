/* Stand-in for the crash SDK's report config (not served): the settings map a header carries. */
package app.report;

import java.util.HashMap;
import java.util.Map;

class ReportConfig {
    private final Map<String, Object> values = new HashMap<>();

    Map<String, Object> b() {
        return values;
    }
}
