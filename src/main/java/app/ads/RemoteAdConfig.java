/*
 * Builds the ad settings by parsing a JSON string with JsonHelper into this class and its three
 * section classes for info flow, reward and interstitial. load() reads the string cached by
 * CacheManager under "config.ad.setting". If no cached string is found, it falls back to
 * ConfigManager's value for the same key, and then to an empty string. Both a thrown exception and
 * a null parse result end in a new empty instance, so load() never returns null.
 */
package app.ads;

import com.google.gson.annotations.SerializedName;

import app.config.ConfigManager;
import app.device2.CacheManager;

import json.JsonHelper;

/**
 * Ad settings read from the cached JSON stored under "config.ad.setting", else from the remote
 * config's entry of that key.
 */
public class RemoteAdConfig {
    @SerializedName("appId")
    public String appId;

    @SerializedName("splashId")
    public String splashId;

    @SerializedName("infoFlow")
    private RemoteAdConfigFlow infoFlow;

    @SerializedName("reward")
    private RemoteAdConfigReward reward;

    @SerializedName("interstitial")
    private RemoteAdConfigInter interstitial;

    public static RemoteAdConfig load() {
        RemoteAdConfig config = new RemoteAdConfig();
        try {
            String json = CacheManager.getInstance().getString("config.ad.setting", ConfigManager.getInstance().getString("config.ad.setting", ""));
            config = JsonHelper.getInstance().fromJson(json, RemoteAdConfig.class);
        } catch (Exception e) {
            // The assignment above did not complete, so config still holds the empty instance
            // created before the try.
            return config;
        }
        // A null parse result is replaced by an empty config, so callers can read fields without a
        // null check.
        if (config == null) {
            return new RemoteAdConfig();
        }
        return config;
    }

    public String getAppId() {
        return appId;
    }

    public RemoteAdConfigFlow getInfoFlow() {
        // When the section is absent, each call returns a new empty object that is not stored, so
        // anything written to it is lost.
        if (infoFlow == null) {
            return new RemoteAdConfigFlow();
        }
        return infoFlow;
    }

    public RemoteAdConfigInter getInterstitial() {
        if (interstitial == null) {
            return new RemoteAdConfigInter();
        }
        return interstitial;
    }

    public RemoteAdConfigReward getReward() {
        if (reward == null) {
            return new RemoteAdConfigReward();
        }
        return reward;
    }

    public String getSplashId() {
        return splashId;
    }

    @Override
    public String toString() {
        return "RemoteAdConfig{" +
                "appId='" + appId + '\'' +
                ", splashId='" + splashId + '\'' +
                ", infoFlow=" + infoFlow +
                ", reward=" + reward +
                ", interstitial=" + interstitial +
                '}';
    }
}
