package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

/** The points-service plugin (/api/plugin/getPlugin.do key pointService): its base address. */
public class ConfigPointsServicePluginInfo {

    @SerializedName("enable")
    private boolean enable;
    @SerializedName("serviceUrl")
    private String serviceUrl;

    public boolean enable() {
        return enable;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }
}
