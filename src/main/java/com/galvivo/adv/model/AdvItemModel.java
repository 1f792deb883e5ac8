/*
 * Carries one ad item: image and target URLs, numeric source, type, style, reward and device
 * codes, title, content text and an open flag. Gson maps each annotated field from the JSON key of
 * the same name. adKey, adPosition and parentData have no annotations, so a Gson instance that
 * requires @Expose leaves them to the setters. The ad views read adSource to choose between a
 * third-party ad and a locally loaded image, and AdvCardView also reads adStyle.
 */
package com.galvivo.adv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import app.adv.model.AdEvent;

public class AdvItemModel implements Serializable {
    @SerializedName("adPic")
    @Expose
    private String adPic;
    @SerializedName("adUrl")
    @Expose
    private String adUrl;
    /**
     * Above zero, every ad view hands the item to ThirdAdvAdapter. Zero or below takes the local
     * image path in bindItem, and AdvCardView.onMeasure scales its height only when this is
     * exactly 0.
     */
    @SerializedName("adSource")
    @Expose
    private int adSource;
    @SerializedName("adType")
    @Expose
    private int adType;
    @SerializedName("adTypeStyle")
    @Expose
    private int adTypeStyle;
    /**
     * AdvCardView passes true to scrollToNext only when this equals 1; 0 stays in place when the
     * JSON has no such key.
     */
    @SerializedName("adStyle")
    @Expose
    private int adStyle = 0;
    private String adKey;
    @SerializedName("adContent")
    @Expose
    private String adContent;
    @SerializedName("adTitle")
    @Expose
    private String adTitle;
    private int adPosition;
    @SerializedName("adOpen")
    @Expose
    private boolean adOpen;
    @SerializedName("adReward")
    @Expose
    private int adReward;
    @SerializedName("adDevice")
    @Expose
    private int adDevice;
    /**
     * Points back to the event that contains this item; no annotation, so it is set in code.
     */
    private AdEvent parentData;

    public String getAdContent() {
        return adContent;
    }

    public int getAdDevice() {
        return adDevice;
    }

    public String getAdKey() {
        return adKey;
    }

    public String getAdPic() {
        return adPic;
    }

    public int getAdPosition() {
        return adPosition;
    }

    public int getAdReward() {
        return adReward;
    }

    public int getAdSource() {
        return adSource;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public int getAdType() {
        return adType;
    }

    public int getAdTypeStyle() {
        return adTypeStyle;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public AdEvent getParentData() {
        return parentData;
    }

    public boolean isAdOpen() {
        return adOpen;
    }

    public void setAdContent(String adContent) {
        this.adContent = adContent;
    }

    public void setAdDevice(int adDevice) {
        this.adDevice = adDevice;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    public void setAdOpen(boolean adOpen) {
        this.adOpen = adOpen;
    }

    public void setAdPic(String adPic) {
        this.adPic = adPic;
    }

    public void setAdPosition(int adPosition) {
        this.adPosition = adPosition;
    }

    public void setAdReward(int adReward) {
        this.adReward = adReward;
    }

    public void setAdSource(int adSource) {
        this.adSource = adSource;
    }

    public void setAdStyle(int adStyle) {
        this.adStyle = adStyle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setAdTypeStyle(int adTypeStyle) {
        this.adTypeStyle = adTypeStyle;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public void setParentData(AdEvent parentData) {
        this.parentData = parentData;
    }
}
