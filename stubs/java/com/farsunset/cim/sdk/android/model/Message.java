package com.farsunset.cim.sdk.android.model;

import org.json.JSONObject;

/**
 * STAND-IN for the CIM chat socket SDK's pushed message (not served by any registry): an action
 * (e.g. "chat_room_message", "video_control"), content, and extra (a JSON string the app parses).
 * Read from one JSON line {"type":"message","id":..,"action":..,"content":..,"extra":..,...}.
 */
public class Message {

    private long id;
    private String action;
    private String title;
    private String content;
    private String sender;
    private String receiver;
    private String format;
    private String extra;
    private long timestamp;

    public static Message fromJson(JSONObject json) {
        Message m = new Message();
        m.id = json.optLong("id");
        m.action = json.optString("action", null);
        m.title = json.optString("title", null);
        m.content = json.optString("content", null);
        m.sender = json.optString("sender", null);
        m.receiver = json.optString("receiver", null);
        m.format = json.optString("format", null);
        Object extra = json.opt("extra");
        m.extra = extra == null || extra == JSONObject.NULL ? null : extra.toString();
        m.timestamp = json.optLong("timestamp", System.currentTimeMillis());
        return m;
    }

    public long getId() {
        return id;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSender() {
        return sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getFormat() {
        return format;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "Message{id=" + id + ", action=" + action + ", content=" + content + ", extra=" + extra + "}";
    }
}
