/*
 * Carries a share setting mapped from JSON by Gson, with an image, image text, movie text, share
 * text and an integer type; every field but the share text has a setter.
 */
package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

public class ConfigShareSetting {
    @SerializedName("img")
    private String img;
    @SerializedName("imgText")
    private String imgText;
    @SerializedName("movieText")
    private String movieText;
    /**
     * The JSON key "text" fills this field, so renaming the field must keep the annotation value
     * or the share text will stay null.
     */
    @SerializedName("text")
    private String shareContent;
    @SerializedName("type")
    private int type;

    public String getImg() {
        return img;
    }

    public String getImgText() {
        return imgText;
    }

    public String getMovieText() {
        return movieText;
    }

    public String getShareContent() {
        return shareContent;
    }

    public int getType() {
        return type;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setImgText(String imgText) {
        this.imgText = imgText;
    }

    public void setMovieText(String movieText) {
        this.movieText = movieText;
    }

    public void setType(int type) {
        this.type = type;
    }
}
