/*
 * Pairs a reply comment with the comment it answers, both of which may be null. It derives the id,
 * the read state and the movie id from them, falling back to -1 or false when the needed comment
 * is absent.
 */
package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class CommentReplyInfo {
    @Nullable
    @SerializedName("replyComment")
    private DramaCommentBean replyComment;

    // origin comment
    @Nullable
    @SerializedName("originComment")
    private DramaCommentBean originComment;

    public CommentReplyInfo() {
    }

    // id of the reply comment, or -1
    public final int getId() {
        if (replyComment != null) {
            return replyComment.getId();
        }
        return -1;
    }

    // read state of the reply comment
    public final boolean isRead() {
        // A missing reply comment counts as not read.
        if (replyComment != null) {
            return replyComment.isRead();
        }
        return false;
    }

    // movie id from the origin comment, else from the reply comment, else -1
    public final int getMovieId() {
        // A -1 from the origin comment is treated as missing. For example, origin -1 and reply 42
        // gives 42; if both are -1 or null, the result is -1.
        if (originComment != null && originComment.getMovieId() != -1) {
            return originComment.getMovieId();
        }
        if (replyComment != null && replyComment.getMovieId() != -1) {
            return replyComment.getMovieId();
        }
        return -1;
    }

    // getter
    @Nullable
    public final DramaCommentBean getOriginComment() {
        return originComment;
    }

    @Nullable
    public final DramaCommentBean getReplyComment() {
        return replyComment;
    }

    // setter
    public final void setOriginComment(@Nullable DramaCommentBean dramaCommentBean) {
        this.originComment = dramaCommentBean;
    }

    public final void setReplyComment(@Nullable DramaCommentBean dramaCommentBean) {
        this.replyComment = dramaCommentBean;
    }
}
