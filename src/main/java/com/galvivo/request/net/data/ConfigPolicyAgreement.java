package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import app.config.ConfigManager;

/**
 * Addresses of the privacy policy and the user agreement pages (config config.policy.agreement);
 * relative paths are resolved against the H5 address. read never returns null.
 */
public class ConfigPolicyAgreement {

    @SerializedName("privacy")
    private String privacy = "/static/privacy.html";
    @SerializedName("agreement")
    private String agreement = "/static/agreement.html";

    public static ConfigPolicyAgreement read() {
        return ConfigManager.getInstance().getObject("config.policy.agreement", ConfigPolicyAgreement.class, new ConfigPolicyAgreement());
    }

    public String getPrivacy() {
        return privacy;
    }

    public String getAgreement() {
        return agreement;
    }
}
