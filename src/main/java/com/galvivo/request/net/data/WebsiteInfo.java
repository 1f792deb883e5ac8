/*
 * Gson data holder for one site of the web home grid, filled from the JSON keys name, url, icon
 * and open or built directly with the four-argument constructor; it has getters only, so an entry
 * cannot change after it is built.
 */
package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

/** A site of the web home's grid (config config.web.home); open 1 shows it. */
public class WebsiteInfo {

    @SerializedName("name")
    private String name;
    @SerializedName("url")
    private String url;
    @SerializedName("icon")
    private String icon;
    @SerializedName("open")
    private int open;

    public WebsiteInfo() {
    }

    public WebsiteInfo(String name, String url, String icon, int open) {
        this.name = name;
        this.url = url;
        this.icon = icon;
        this.open = open;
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

    public int getOpen() {
        return open;
    }
}
