package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

/**
 * The watch-together plugin (/api/plugin/getPlugin.do key watchTogether): its HTTP address and
 * its chat socket address.
 */
public class ConfigRoomPluginInfo {

    @SerializedName("enable")
    private boolean enable;
    @SerializedName("watchSearchHttpUrl")
    private String watchSearchHttpUrl;
    @SerializedName("watchSearchSocketUrl")
    private String watchSearchSocketUrl;

    public boolean enable() {
        return enable;
    }

    public String getWatchSearchHttpUrl() {
        return watchSearchHttpUrl;
    }

    public String getWatchSearchSocketUrl() {
        return watchSearchSocketUrl;
    }
}
