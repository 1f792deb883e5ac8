/*
 * Holds the server's reply code and list of key/value items, mapped from JSON by Gson annotations,
 * and keeps one process-wide copy. getInstance loads that copy lazily from ConfigStore under
 * "GlobalConfigModelV2". save writes under the same name and replaces the copy, so later lookups
 * see the newest saved reply.
 */
package app.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.common.AppContext;

import app.log2.Logger;

import app.config.ConfigStore;
import json.JsonHelper;

public class ConfigResponse {

    @Expose
    @SerializedName("code")
    private int code;

    @SerializedName("data")
    public List<ConfigItem> data;

    private static ConfigResponse instance;

    public static class ConfigItem {
        @SerializedName("keyName")
        private String key;
        @SerializedName("keyValue")
        private String value;
        @SerializedName("ext")
        private String ext;

        /**
         * A null ext comes back as an empty string.
         */
        public String getExt() {
            String str = this.ext;
            return str == null ? "" : str;
        }

        public String getKey() {
            return this.key;
        }

        public String getValue() {
            return this.value;
        }

    }

    /**
     * When nothing is stored, an empty response is saved and becomes the instance, so this returns
     * an object with null data rather than null.
     */
    public static synchronized ConfigResponse getInstance() {
        ConfigResponse configResponse;
        synchronized (ConfigResponse.class) {
            if (instance != null) {
                configResponse = instance;
            } else {
                ConfigResponse load = ConfigStore.load(AppContext.context, "GlobalConfigModelV2", ConfigResponse.class, null);
                if (load == null) {
                    new ConfigResponse().save();
                } else {
                    instance = load;
                }
                configResponse = instance;
            }
        }
        return configResponse;
    }


    /**
     * Linear scan in which the first match wins if keys repeat; null data, a null key or no match
     * give null, and items with a null key never match.
     */
    public String getValue(String key) {
        if (data == null || key == null) {
            return null;
        }
        for (int i = 0; i < this.data.size(); i++) {
            if (key.equals(this.data.get(i).key)) {
                return this.data.get(i).value;
            }
        }
        return null;
    }

    public int getCode() {
        return code;
    }

    /**
     * Same search as getValue, but returns the whole item, including ext.
     */
    public ConfigItem getItem(String key) {
        if (data == null || key == null) {
            return null;
        }
        for (int i = 0; i < this.data.size(); i++) {
            if (key.equals(this.data.get(i).key)) {
                return this.data.get(i);
            }
        }
        return null;
    }

    public List<ConfigItem> getData() {
        return data;
    }

    public boolean isEmpty() {
        return data == null || data.isEmpty();
    }

    public synchronized void save() {
        ConfigStore.save(AppContext.context, "GlobalConfigModelV2", this, null);
        instance = this;
        Logger.log(this);
    }


    /**
     * Serializes only the item list; code is left out.
     */
    @Override
    public String toString() {
        return JsonHelper.getInstance().toJson(data);
    }

}
