/*
 * Gson maps the envelope and turns each data element into a DataBean. Replies use the same
 * DataBean type, so a feedback holds its answers in reply, and those answers can hold further
 * replies. setReply lets a caller fill or replace the nested replies after parsing.
 */
package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Feedback of the user (/api/v1/feedback/getList) or the replies to one (getAllList):
 * {code, msg, data:[...]}.
 */
public class RespFeedback {

    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /** One feedback or reply; status 1 means it has been answered. */
    public static class DataBean implements Serializable {
        @SerializedName("id")
        private int id;
        @SerializedName("userId")
        private int userId;
        @SerializedName("tag")
        private String tag;
        @SerializedName("content")
        private String content;
        @SerializedName("contact")
        private String contact;
        /**
         * Any status other than 1, including the 0 given when the key is absent, reads as not yet
         * answered.
         */
        @SerializedName("status")
        private int status;
        @SerializedName("updateTime")
        private long updateTime;
        /** Whether the user has read this reply (message centre). */
        @SerializedName("isRead")
        private boolean isRead;
        /**
         * This has the same type as its parent, so Gson recurses through as many levels as the
         * JSON has; it is null when the key is absent.
         */
        @SerializedName("reply")
        private List<DataBean> reply;

        public int getId() {
            return id;
        }

        public int getUserId() {
            return userId;
        }

        public String getTag() {
            return tag;
        }

        public String getContent() {
            return content;
        }

        public String getContact() {
            return contact;
        }

        public int getStatus() {
            return status;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        /**
         * Gson matches the field by its annotated key, so the name of this getter has no effect on
         * parsing.
         */
        public boolean isRead() {
            return isRead;
        }

        public List<DataBean> getReply() {
            return reply;
        }

        public void setReply(List<DataBean> reply) {
            this.reply = reply;
        }
    }
}
