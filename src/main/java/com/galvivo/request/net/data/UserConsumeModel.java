/*
 * Holds four usage counters, play and download for normal and VIP users, filled by Gson from the
 * annotated keys. A missing key leaves its counter at 0, so a 0 cannot tell an absent key from a
 * count of none.
 */
package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

public class UserConsumeModel {

    /**
     * Counts are int; a JSON value with a fraction or above 2,147,483,647 makes Gson fail the
     * parse.
     */
    @SerializedName("normalDownload")
    private int normalDownload;
    @SerializedName("normalPlay")
    private int normalPlay;
    @SerializedName("vipDownload")
    private int vipDownload;
    @SerializedName("vipPlay")
    private int vipPlay;

    public int getNormalDownload() {
        return normalDownload;
    }

    public int getNormalPlay() {
        return normalPlay;
    }

    public int getVipDownload() {
        return vipDownload;
    }

    public int getVipPlay() {
        return vipPlay;
    }

    public void setNormalDownload(int normalDownload) {
        this.normalDownload = normalDownload;
    }

    public void setNormalPlay(int normalPlay) {
        this.normalPlay = normalPlay;
    }

    public void setVipDownload(int vipDownload) {
        this.vipDownload = vipDownload;
    }

    public void setVipPlay(int vipPlay) {
        this.vipPlay = vipPlay;
    }


}
