package com.galvivo.net.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer of the version check (/api/v2/version/checkVersion): the newest version, where its APK is
 * and its MD5, and the text to show. enable false means no update is offered.
 */
public class VersionInfoResp implements Serializable {

    @SerializedName("enable")
    private boolean enable;

    /** Version code, as text. */
    @SerializedName("verCode")
    private String verCode;

    @SerializedName("verName")
    private String verName;

    @SerializedName("downloadUrl")
    private String downloadUrl;

    @SerializedName("md5")
    private String md5;

    /** What the new version brings, shown in the update dialog. */
    @SerializedName("content")
    private String content;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getVerCode() {
        return verCode;
    }

    public void setVerCode(String verCode) {
        this.verCode = verCode;
    }

    public String getVerName() {
        return verName;
    }

    public void setVerName(String verName) {
        this.verName = verName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "VersionInfoResp{enable=" + enable + ", verCode='" + verCode + "', verName='" + verName
                + "', downloadUrl='" + downloadUrl + "', md5='" + md5 + "'}";
    }
}
