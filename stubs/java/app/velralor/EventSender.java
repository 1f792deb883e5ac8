// Stand-in for the CSJ ad SDK's app-download library (not served): the members the in-tree code calls, plain bodies.
package app.velralor;

import org.json.JSONObject;

public class EventSender {
    private static final EventSender INSTANCE = new EventSender();

    public static EventSender getInstance() { return INSTANCE; }

    public void sendEvent(String event, Object model) {}
    public void sendEvent(String event, JSONObject params, Object model) {}
    public void sendEventToSession(String event, Object model) {}
    public void sendLabelEvent(String label, JSONObject data, Object model) {}
    public void sendFileStatus(String event, int status, Object model) {}
    public void sendDownloadState(long adId, int state, Object info) {}
    public void sendInstallEvent(Object info) {}
    public void sendAdAction(long adId, int action) {}
    public void sendAdStatus(long adId, int status) {}
    public void recordResult(long taskId, boolean success, int type) {}
    public void recordStatus(long taskId, int status) {}
}
