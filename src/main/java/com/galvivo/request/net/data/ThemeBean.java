package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A theme of the theme centre (/api/ex/v3/theme/list): sign identifies it ("default" is the
 * built-in one), link is its skin pack, picLink its preview.
 */
public class ThemeBean implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("sign")
    private String sign;
    @SerializedName("link")
    private String link;
    @SerializedName("picLink")
    private String picLink;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSign() {
        return sign == null ? "" : sign;
    }

    public String getLink() {
        return link;
    }

    public String getPicLink() {
        return picLink;
    }
}
