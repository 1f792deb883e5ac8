package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A title's cover: the full picture (path) and the small one for lists (thumbnailPath). */
public class DramaCoverImageBean implements Serializable {

    @SerializedName("path")
    private String path;
    @SerializedName("thumbnailPath")
    private String thumbnailPath;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** The small picture, else the full one. */
    public String getThumbnailPath() {
        return thumbnailPath == null || thumbnailPath.isEmpty() ? path : thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }
}
