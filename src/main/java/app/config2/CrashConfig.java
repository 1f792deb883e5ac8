/*
 * Reads the crashEnable flag from the config.app.base entry through ConfigManager; the field
 * starts false, and a new instance is the fallback argument.
 */
package app.config2;

import com.google.gson.annotations.SerializedName;

import app.config.ConfigManager;

public class CrashConfig {

    @SerializedName("crashEnable")
    private boolean crashEnable = false;

    public static CrashConfig load() {
        return ConfigManager.getInstance()
                .getObject("config.app.base", CrashConfig.class, new CrashConfig());
    }

    public boolean getCrashEnable() {
        return crashEnable;
    }

}
