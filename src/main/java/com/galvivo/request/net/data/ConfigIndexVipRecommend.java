/*
 * Holds one "list" string from the "config.index.viprecommend" entry, kept raw for callers to
 * parse. read() passes a null fallback, so it may return null.
 */
package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import app.config.ConfigManager;

public class ConfigIndexVipRecommend {
    @SerializedName("list")
    private String list;

    public ConfigIndexVipRecommend() {

    }

    public static ConfigIndexVipRecommend read() {
        return ConfigManager.getInstance().getObject("config.index.viprecommend", ConfigIndexVipRecommend.class, null);
    }

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }
}
