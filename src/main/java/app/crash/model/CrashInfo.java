/*
 * Plain mutable holder for a crash's data with no validation, so each field stays false or null
 * until its setter runs.
 */
package app.crash.model;

import org.json.JSONObject;

public class CrashInfo {
    private boolean fatal;
    private String message;
    private JSONObject payload;
    private String processName;

    public boolean isFatal() {
        return fatal;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Keeps the reference as given, so later changes to the JSONObject show through getPayload.
     */
    public void setPayload(JSONObject jsonObject) {
        payload = jsonObject;
    }

    public JSONObject getPayload() {
        return payload;
    }

    public void setFatal(boolean fatal) {
        this.fatal = fatal;
    }

    public void setProcessName(String name) {
        this.processName = name;
    }
}
