/*
 * Holds the exchange rate and the withdrawal limits, read as floats from the
 * "config.account.setting" entry of ConfigManager. The JSON key "rate" maps to exchangeRate.
 */
package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import app.config.ConfigManager;

public class ConfigAccountSetting {
    @SerializedName("rate")
    private float exchangeRate;
    @SerializedName("maxWithdraw")
    private float maxWithdraw;
    @SerializedName("minWithdraw")
    private float minWithdraw;

    public ConfigAccountSetting() {

    }

    /**
     * A fresh instance, whose floats are all 0.0f, is passed as the fallback.
     */
    public static ConfigAccountSetting read() {
        return ConfigManager.getInstance().getObject("config.account.setting", ConfigAccountSetting.class, new ConfigAccountSetting());
    }

    public float getExchangeRate() {
        return exchangeRate;
    }

    public float getMaxWithdraw() {
        return maxWithdraw;
    }

    public float getMinWithdraw() {
        return minWithdraw;
    }

    public void setExchangeRate(float exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setMaxWithdraw(float maxWithdraw) {
        this.maxWithdraw = maxWithdraw;
    }

    public void setMinWithdraw(float minWithdraw) {
        this.minWithdraw = minWithdraw;
    }
}
