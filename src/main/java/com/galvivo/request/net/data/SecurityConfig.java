package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

/**
 * The app's security settings (config config.app.security): whether "security" API answers are
 * encrypted (on unless the config turns it off), and the text, button and official-site address
 * of the dialog shown when a check fails.
 */
public class SecurityConfig {

    @SerializedName("enabled")
    private boolean enabled = true;
    @SerializedName("messageText")
    private String messageText;
    @SerializedName("btnText")
    private String btnText;
    @SerializedName("jumpUrl")
    private String jumpUrl;

    public boolean isEnabled() {
        return enabled;
    }

    public String getMessageText() {
        return messageText;
    }

    public String getBtnText() {
        return btnText;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
