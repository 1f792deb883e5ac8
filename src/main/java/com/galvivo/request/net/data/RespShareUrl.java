package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

/** The short share address of a long one (/api/v1/getShareUrl.do). */
public class RespShareUrl {

    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
