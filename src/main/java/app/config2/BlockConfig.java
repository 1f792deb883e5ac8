/*
 * Holds two string lists, urls and ids, mapped by Gson from the config.web.blocks.config entry;
 * load reads that entry through ConfigManager with null as the default argument.
 */
package app.config2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.config.ConfigManager;

public class BlockConfig {
    @SerializedName("urls")
    private List<String> urls;

    @SerializedName("ids")
    private List<String> ids;

    public static BlockConfig load() {
        return ConfigManager.getInstance()
                .getObject("config.web.blocks.config", BlockConfig.class, null);
    }

    public List<String> getIds() {
        return ids;
    }

    public List<String> getUrls() {
        return urls;
    }
}
