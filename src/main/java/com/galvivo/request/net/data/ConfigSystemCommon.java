package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import app.config.ConfigManager;

/**
 * Common switches (config config.system.common): the pad layout on tablets, the home search bar,
 * and the free-watch tip of the player (freeClose 1 lets the user close it). getConfig never
 * returns null; what the config leaves out is off, except the search bar.
 */
public class ConfigSystemCommon {

    @SerializedName("compatPad")
    private boolean compatPad;
    @SerializedName("searchEnable")
    private boolean searchEnable = true;
    @SerializedName("freeWatch")
    private FreeWatch freeWatch;

    public static ConfigSystemCommon getConfig() {
        return ConfigManager.getInstance().getObject("config.system.common", ConfigSystemCommon.class, new ConfigSystemCommon());
    }

    public boolean isCompatPad() {
        return compatPad;
    }

    public boolean isSearchEnable() {
        return searchEnable;
    }

    public FreeWatch getFreeWatch() {
        return freeWatch;
    }

    public static class FreeWatch {
        @SerializedName("freeClose")
        private int freeClose;

        public int getFreeClose() {
            return freeClose;
        }
    }
}
