/*
 * Holds two unread counters that Gson reads from JSON and combines them into one flag.
 */
package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** Unread messages of the user (/api/ex/v3/message/unRead): comment replies and feedback replies. */
public class UnreadMsgInfo implements Serializable {

    @SerializedName("commentUnreadCount")
    private int commentUnreadCount;
    @SerializedName("feedbackUnreadCount")
    private int feedbackUnreadCount;

    public int getCommentUnreadCount() {
        return commentUnreadCount;
    }

    public int getFeedbackUnreadCount() {
        return feedbackUnreadCount;
    }

    /**
     * This is true when either count is above 0. For example, 0 comment replies and 2 feedback
     * replies give true, while a negative count is treated as none.
     */
    public boolean hasNewMsg() {
        return commentUnreadCount > 0 || feedbackUnreadCount > 0;
    }
}
