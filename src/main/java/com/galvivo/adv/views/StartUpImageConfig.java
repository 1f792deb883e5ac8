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

    public static final class ImageInfo {
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Always returns null and ignores the deserialized imageInfo field.
     */
    public ImageInfo getImageInfo() {
        return null;
    }
}
