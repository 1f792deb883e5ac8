/*
 * Holds the settings under the "config.bbs.setting" key: an enable flag, an API URL, an admin name
 * and password, and a master token. The class only stores and returns them.
 */
package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import app.config.ConfigManager;

public class ConfigBbsSetting {
    /**
     * The boxed Boolean starts as false, so a missing "enable" key leaves it false rather than
     * null when Gson builds the object through the no-arg constructor.
     */
    @SerializedName("enable")
    private Boolean enable = false;
    @SerializedName("apiUrl")
    private String apiUrl;
    @SerializedName("adminName")
    private String adminName;
    @SerializedName("adminPwd")
    private String adminPwd;
    @SerializedName("masterToken")
    private String masterToken;
    public ConfigBbsSetting() {

    }

    public static ConfigBbsSetting read() {
        // The fallback passed is null, so callers should be ready for a null result.
        return ConfigManager.getInstance().getObject("config.bbs.setting", ConfigBbsSetting.class, null);
    }

    public String getAdminName() {
        return adminName;
    }

    public String getAdminPwd() {
        return adminPwd;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public Boolean getEnable() {
        return enable;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    public void setAdminPwd(String adminPwd) {
        this.adminPwd = adminPwd;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    public void setMasterToken(String masterToken) {
        this.masterToken = masterToken;
    }

    public String getMasterToken() {
        return masterToken;
    }
}
