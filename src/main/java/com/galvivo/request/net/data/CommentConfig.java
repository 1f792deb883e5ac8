/*
 * Holds the comment and danmu switches stored under the "config.comment.config" entry of
 * ConfigManager. The int fields come straight from the JSON keys. enableComment, enableDanmu and
 * isShowAll turn them into booleans, while the other getters return the raw ints.
 */
package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import app.config.ConfigManager;

public class CommentConfig {
    @SerializedName("enableComment")
    private int enableComment;
    @SerializedName("enableDanmu")
    private int enableDanmu;
    @SerializedName("commentDefaultStatus")
    private int commentDefaultStatus;
    @SerializedName("danmuDefaultStatus")
    private int danmuDefaultStatus;
    @SerializedName("danmuInterval")
    private int danmuInterval;
    @SerializedName("danmuShowStatus")
    private int danmuShowStatus;
    @SerializedName("commentShowStatus")
    private int commentShowStatus;

    public CommentConfig() {

    }

    /**
     * Passes a fresh instance as the fallback and also replaces a null result, so callers always
     * get a non-null object whose unset fields read as 0.
     */
    public static CommentConfig read() {
        CommentConfig object = ConfigManager.getInstance().getObject("config.comment.config", CommentConfig.class, new CommentConfig());
        if (object == null) {
            object = new CommentConfig();
        }
        return object;
    }

    public boolean enableComment() {
        // Only the value 1 enables the feature; 0, 2 or a missing key (which leaves 0) all give
        // false.
        return enableComment == 1;
    }

    public boolean enableDanmu() {
        // Same rule as enableComment: only 1 turns danmu on.
        return enableDanmu == 1;
    }

    public int getCommentDefaultStatus() {
        return commentDefaultStatus;
    }

    public int getDanmuDefaultStatus() {
        return danmuDefaultStatus;
    }

    public int getDanmuInterval() {
        return danmuInterval;
    }

    public int getDanmuShowStatus() {
        return danmuShowStatus;
    }

    public boolean isShowAll() {
        // Zero means show all, so an absent key, which leaves the field at 0, also gives true.
        return commentShowStatus == 0;
    }

    public void setCommentDefaultStatus(int commentDefaultStatus) {
        this.commentDefaultStatus = commentDefaultStatus;
    }

    public void setDanmuDefaultStatus(int danmuDefaultStatus) {
        this.danmuDefaultStatus = danmuDefaultStatus;
    }

    public void setDanmuInterval(int danmuInterval) {
        this.danmuInterval = danmuInterval;
    }

    public void setDanmuShowStatus(int danmuShowStatus) {
        this.danmuShowStatus = danmuShowStatus;
    }
}
