/*
 * Holds one "list" string from the "config.index.searchrecommend" entry, kept raw for callers to
 * parse. read() passes a null fallback, so it may return null.
 */
package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import app.config.ConfigManager;

public class ConfigIndexSearchRecommend {
    @SerializedName("list")
    private String list;

    public ConfigIndexSearchRecommend() {

    }

    public static ConfigIndexSearchRecommend read() {
        return ConfigManager.getInstance().getObject("config.index.searchrecommend", ConfigIndexSearchRecommend.class, null);
    }

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }
}
