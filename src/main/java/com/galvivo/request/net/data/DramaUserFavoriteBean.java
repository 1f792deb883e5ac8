package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The signed-in user's favourite entry of a title (DramaBean.favorite); id is the favourite's id. */
public class DramaUserFavoriteBean implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("vodId")
    private int vodId;
    @SerializedName("createTime")
    private long createTime;

    public int getId() {
        return id;
    }

    public int getVodId() {
        return vodId;
    }

    public long getCreateTime() {
        return createTime;
    }
}
