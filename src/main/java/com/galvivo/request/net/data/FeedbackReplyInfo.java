/*
 * Pairs an original feedback entry with its reply, both RespFeedback.DataBean objects that may be
 * null. The id and read state come from the reply side only.
 */
package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class FeedbackReplyInfo {
    @Nullable
    @SerializedName("originalFeedback")
    private RespFeedback.DataBean originComment;
    @Nullable
    @SerializedName("replyFeedback")
    private RespFeedback.DataBean replyComment;


    @Nullable
    public final RespFeedback.DataBean getOriginComment() {
        return this.originComment;
    }

    public final void setOriginComment(@Nullable RespFeedback.DataBean originComment) {
        this.originComment = originComment;
    }

    @Nullable
    public final RespFeedback.DataBean getReplyComment() {
        return this.replyComment;
    }

    public final void setReplyComment(@Nullable RespFeedback.DataBean replyComment) {
        this.replyComment = replyComment;
    }

    /**
     * Returns -1 when there is no reply; otherwise it returns the reply's own id.
     */
    public final int getId() {
        return this.replyComment != null ? this.replyComment.getId() : -1;
    }

    /**
     * Returns false when there is no reply, so a missing reply counts as unread.
     */
    public final boolean isRead() {
        return this.replyComment != null ? this.replyComment.isRead() : false;
    }

}
