/*
 * Holds monitoring settings fixed at their initial values, since only getters exist: enabled,
 * sample rate 1, a 512 byte limit, and debug off.
 */
package crash;

public class MonitorConfig {
    private boolean enabled = true;
    private String crashUrl = "https://apmplus.volces.com/apm/collect/crash";
    private String sessionUrl = "https://apmplus.volces.com/monitor/collect/c/session";
    private int maxBytes = 512;
    private int sampleRate = 1;
    private boolean traceEnabled = false;
    private boolean debugEnabled = false;

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public String getSessionUrl() {
        return sessionUrl;
    }

    public int getMaxBytes() {
        return maxBytes;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public String getCrashUrl() {
        return crashUrl;
    }
}
