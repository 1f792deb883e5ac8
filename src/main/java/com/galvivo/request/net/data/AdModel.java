package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A server-configured ad of a feed card: its picture, title and the address a tap opens. */
public class AdModel implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("urlImg")
    private String urlImg;
    @SerializedName("urlClick")
    private String urlClick;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrlImg() {
        return urlImg;
    }

    public String getUrlClick() {
        return urlClick;
    }
}
