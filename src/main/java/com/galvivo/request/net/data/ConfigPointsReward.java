/*
 * Holds three int reward amounts, for click, install and register, read from the
 * "config.points.reward" entry of ConfigManager.
 */
package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import app.config.ConfigManager;

public class ConfigPointsReward {
    @SerializedName("clickReward")
    private int clickReward;
    @SerializedName("installReward")
    private int installReward;
    @SerializedName("registerReward")
    private int registerReward;
    public ConfigPointsReward() {

    }

    public static ConfigPointsReward read() {
        // A fresh instance, with all three rewards at 0, is passed as the fallback.
        return ConfigManager.getInstance().getObject("config.points.reward", ConfigPointsReward.class, new ConfigPointsReward());
    }

    public int getClickReward() {
        return clickReward;
    }

    public int getInstallReward() {
        return installReward;
    }

    public int getRegisterReward() {
        return registerReward;
    }

    public void setClickReward(int clickReward) {
        this.clickReward = clickReward;
    }

    public void setInstallReward(int installReward) {
        this.installReward = installReward;
    }

    public void setRegisterReward(int registerReward) {
        this.registerReward = registerReward;
    }
}
