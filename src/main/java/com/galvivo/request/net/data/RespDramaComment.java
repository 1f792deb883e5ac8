/*
 * Gson maps the envelope's code and msg and the data array of DramaCommentBean; this class has no
 * success check.
 */
package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Comments of a title or replies to a comment (/api/comment/getMovieCommentList.do). */
public class RespDramaComment {

    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private List<DramaCommentBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * This is null when the data key is absent.
     */
    public List<DramaCommentBean> getData() {
        return data;
    }
}
