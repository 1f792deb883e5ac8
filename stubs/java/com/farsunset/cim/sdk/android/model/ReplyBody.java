package com.farsunset.cim.sdk.android.model;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * STAND-IN for the CIM chat socket SDK's reply body (not served by any registry): the server's
 * answer to a SentBody with the same key, a code ("200" = success) and a message. Read from one
 * JSON line {"type":"reply","key":..,"code":..,"message":..,"timestamp":..,"data":{..}}.
 */
public class ReplyBody {

    private String key;
    private String code;
    private String message;
    private long timestamp;
    private final Map<String, String> data = new HashMap<>();

    public static ReplyBody fromJson(JSONObject json) {
        ReplyBody body = new ReplyBody();
        body.key = json.optString("key", null);
        body.code = json.optString("code", null);
        body.message = json.optString("message", null);
        body.timestamp = json.optLong("timestamp", System.currentTimeMillis());
        JSONObject fields = json.optJSONObject("data");
        if (fields != null) {
            Iterator<String> keys = fields.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                body.data.put(k, fields.optString(k));
            }
        }
        return body;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String get(String k) {
        return data.get(k);
    }

    public void put(String k, String v) {
        data.put(k, v);
    }

    @Override
    public String toString() {
        return "ReplyBody{key=" + key + ", code=" + code + ", message=" + message + ", data=" + data + "}";
    }
}
