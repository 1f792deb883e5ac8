/*
 * Holds a switch, an interval and a list of text items read from the "config.detail.top.text"
 * entry. Each TxtsBean pairs a txt string with a click string.
 */
package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.config.ConfigManager;

public class ConfigDetailTopTextModel {
    /**
     * switchOn and interval are boxed types, so a missing key leaves them null. Unboxing
     * getSwitchOn() or getInterval() into a primitive would then throw NullPointerException.
     */
    @SerializedName("switchOn")
    private Boolean switchOn;
    @SerializedName("interval")
    private Integer interval;
    @SerializedName("txts")
    private List<TxtsBean> txts;
    public ConfigDetailTopTextModel() {

    }

    public static ConfigDetailTopTextModel read() {
        // The fallback is null, so read() itself may return null.
        return ConfigManager.getInstance().getObject("config.detail.top.text", ConfigDetailTopTextModel.class, null);
    }

    public Integer getInterval() {
        return interval;
    }

    public Boolean getSwitchOn() {
        return switchOn;
    }

    public List<TxtsBean> getTxts() {
        return txts;
    }

    public void setInterval(Integer interval) {
        this.interval = interval;
    }

    public void setSwitchOn(Boolean switchOn) {
        this.switchOn = switchOn;
    }

    public void setTxts(List<TxtsBean> txts) {
        this.txts = txts;
    }

    public static class TxtsBean {
        @SerializedName("txt")
        private String txt;
        @SerializedName("click")
        private String click;

        public String getClick() {
            return click;
        }

        public String getTxt() {
            return txt;
        }

        public void setClick(String click) {
            this.click = click;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }
    }
}
