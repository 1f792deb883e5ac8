package com.galvivo.adv.views;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson-mapped splash config; JSON keys are "enabled" and "starupList".
 */
public class StartUpImageConfig implements Serializable {
    @SerializedName("enabled")
    private boolean enabled;
    @SerializedName("starupList")
    private ImageInfo imageInfo;

    /**
     * The picture and how many seconds it stays (the skip area counts them down).
     */
    public static final class ImageInfo implements Serializable {
        @SerializedName("picUrl")
        private String picUrl;
        @SerializedName("showTime")
        private int showTime;

        public String getPicUrl() {
            return picUrl;
        }

        public int getShowTime() {
            return showTime;
        }
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Null when the JSON has no "starupList".
     */
    public ImageInfo getImageInfo() {
        return imageInfo;
    }
}
