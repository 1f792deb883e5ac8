package com.farsunset.cim.sdk.android.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * STAND-IN for the CIM chat socket SDK's request body (not served by any registry): a key (the
 * action, e.g. "client_bind") and string fields. On the wire (see CIMPushManager) it is one JSON
 * line {"type":"sent","key":..,"timestamp":..,"data":{..}}.
 */
public class SentBody {

    private String key;
    private final Map<String, String> data = new HashMap<>();
    private long timestamp = System.currentTimeMillis();

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void put(String k, String v) {
        if (k == null || v == null) {
            return;
        }
        data.put(k, v);
    }

    public String get(String k) {
        return data.get(k);
    }

    public void remove(String k) {
        data.remove(k);
    }

    public Set<String> getKeySet() {
        return data.keySet();
    }

    public long getTimestamp() {
        return timestamp;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", "sent");
            json.put("key", key);
            json.put("timestamp", timestamp);
            json.put("data", new JSONObject(data));
        } catch (JSONException ignored) {
        }
        return json;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
