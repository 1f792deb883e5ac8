/*
 * Holds download and play thresholds plus two thunder flags read from the "config.download.bt"
 * entry. ConfigDefaults.getDownloadConfig() supplies the fallback object.
 */
package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;
import com.galvivo.request.utils.ConfigDefaults;

import app.config.ConfigManager;

public class ConfigDownloadBt {
    @SerializedName("priorityPlay")
    private int priorityPlay;
    @SerializedName("minSize")
    private int minSize;
    @SerializedName("playTime")
    private int playTime;
    @SerializedName("torrentTime")
    private int torrentTime;
    @SerializedName("thunderEnable")
    private boolean thunderEnable;
    /**
     * Unlike the other fields, this one starts as true. An object built without this key therefore
     * keeps forceThunder on, while thunderEnable stays false.
     */
    @SerializedName("forceThunder")
    private boolean forceThunder = true;

    public ConfigDownloadBt() {

    }

    public static ConfigDownloadBt read() {
        // The fallback comes from ConfigDefaults rather than an empty instance, so the defaults
        // for these fields are defined there.
        return ConfigManager.getInstance().getObject("config.download.bt", ConfigDownloadBt.class, ConfigDefaults.getDownloadConfig());
    }

    public int getMinSize() {
        return minSize;
    }

    public int getPlayTime() {
        return playTime;
    }

    public int getPriorityPlay() {
        return priorityPlay;
    }

    public int getTorrentTime() {
        return torrentTime;
    }

    public boolean isForceThunder() {
        return forceThunder;
    }

    public boolean isThunderEnable() {
        return thunderEnable;
    }

    public void setForceThunder(boolean forceThunder) {
        this.forceThunder = forceThunder;
    }

    public void setMinSize(int minSize) {
        this.minSize = minSize;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public void setPriorityPlay(int priorityPlay) {
        this.priorityPlay = priorityPlay;
    }

    public void setThunderEnable(boolean thunderEnable) {
        this.thunderEnable = thunderEnable;
    }

    public void setTorrentTime(int torrentTime) {
        this.torrentTime = torrentTime;
    }
}
