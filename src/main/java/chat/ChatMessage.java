/*
 * Chat message exchanged as JSON through the shared JsonHelper, with short wire keys set by the
 * annotations. A sender User and a local-only flag travel with it, and extra data arrives as a
 * JSON string inside the message.
 */
package chat;

import com.google.gson.annotations.SerializedName;

import json.JsonHelper;

public class ChatMessage {

    @SerializedName("mCode")
    private int code;

    @SerializedName("mMsg")
    private String msg;

    @SerializedName("mType")
    private int type;

    @SerializedName("mTime")
    private long time;

    /**
     * The single field behind both getReplyId/setReplyId and getRId/setRId, so the two pairs
     * always read and write the same value.
     */
    @SerializedName("rId")
    private int replyId;

    /**
     * Written by both setReplyStatus and setStatus.
     */
    @SerializedName("rStatus")
    private int replyStatus;

    @SerializedName("uData")
    private User user;

    /**
     * Kept as a raw string rather than a nested object, and getExtra parses it again on every
     * call.
     */
    @SerializedName("mData")
    private String data;

    @SerializedName("mCallId")
    private int callId;

    /**
     * Marked transient, so it is left out of the JSON and stays 0 on a freshly parsed message.
     */
    private transient int localFlag = 0;

    /**
     * The message's data (mData) read as its extra fields; null when there is none or it is not
     * JSON.
     */
    public MessageExtra getExtra() {
        if (data == null || data.isEmpty()) {
            return null;
        }
        // For example, data {"count":12} yields an extra whose getCount() is 12. Text that is not
        // JSON throws and is turned into null below, so callers must check for null.
        try {
            return JsonHelper.getInstance().fromJson(data, MessageExtra.class);
        } catch (Exception e) {
            return null;
        }
    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public int getCallId() {
        return callId;
    }

    public void setCallId(int callId) {
        this.callId = callId;
    }

    public int getLocalFlag() {
        return localFlag;
    }

    public String getMsg() {
        return msg;
    }

    public int getReplyId() {
        return replyId;
    }

    public int getType() {
        return type;
    }

    public User getUser() {
        return user;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setLocalFlag(int flag) {
        this.localFlag = flag;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setReplyId(int replyId) {
        this.replyId = replyId;
    }

    public void setReplyStatus(int replyStatus) {
        this.replyStatus = replyStatus;
    }

    /** The room id travels under the "rId" key. */
    public int getRId() {
        return replyId;
    }

    public void setRId(int roomId) {
        this.replyId = roomId;
    }

    /** The status travels under the "rStatus" key. */
    public void setStatus(int status) {
        this.replyStatus = status;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public String toString() {
        // Serializes with the same JsonHelper that getExtra parses with, so the transient
        // localFlag is omitted from the output.
        return JsonHelper.getInstance().toJson(this);
    }

    /** Extra fields of a room reply or event: the room's online count. */
    public static class MessageExtra {
        @SerializedName("count")
        private int count;

        public int getCount() {
            return count;
        }
    }

    /**
     * Sender data carried under uData. The empty constructor lets the JSON parser create it.
     */
    public static class User {

        @SerializedName("uId")
        private int userId;

        @SerializedName("uName")
        private String userName;

        @SerializedName("uIcon")
        private String userIcon;

        public User() {
        }

        public User(int userId, String userName, String userIcon) {
            this.userId = userId;
            this.userName = userName;
            this.userIcon = userIcon;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public int getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }
    }

}
