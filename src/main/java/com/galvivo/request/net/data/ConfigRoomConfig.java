/*
 * Holds a background image, a top message and a URL, all strings, read from the
 * "config.room.config" entry. read() passes a null fallback, so it may return null, and each field
 * is null when its key is absent.
 */
package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import app.config.ConfigManager;

public class ConfigRoomConfig {
    @SerializedName("imgBg")
    private String imgBg;
    @SerializedName("topMsg")
    private String topMsg;
    @SerializedName("url")
    private String url;

    public ConfigRoomConfig() {

    }

    public static ConfigRoomConfig read() {
        return ConfigManager.getInstance().getObject("config.room.config", ConfigRoomConfig.class, null);
    }

    public String getImgBg() {
        return imgBg;
    }

    public String getTopMsg() {
        return topMsg;
    }

    public String getUrl() {
        return url;
    }

    public void setImgBg(String imgBg) {
        this.imgBg = imgBg;
    }

    public void setTopMsg(String topMsg) {
        this.topMsg = topMsg;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
