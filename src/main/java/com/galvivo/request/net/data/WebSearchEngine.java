package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

/**
 * A web search engine (config config.web.search): url holds {keyword} where the words go;
 * isDefault 1 marks the one picked first.
 */
public class WebSearchEngine {

    @SerializedName("name")
    private String name;
    @SerializedName("url")
    private String url;
    @SerializedName("icon")
    private String icon;
    @SerializedName("isDefault")
    private int isDefault;

    public WebSearchEngine() {
    }

    public WebSearchEngine(String name, String url, String icon, int isDefault) {
        this.name = name;
        this.url = url;
        this.icon = icon;
        this.isDefault = isDefault;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
