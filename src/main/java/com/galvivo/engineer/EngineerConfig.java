/*
 * Keeps one persisted set of engineer-mode settings. getInstance returns the cached object, else
 * loads it from ConfigStore under the name EngineerConfig, else builds defaults and saves them.
 * Every save stores the object, makes it the shared instance, notifies EngineerConfigNotifier
 * listeners and passes it to Logger, so callers change fields and then call save.
 */
package com.galvivo.engineer;

import app.network.BaseUrls;

import app.common.AppContext;

import app.log2.Logger;

import app.device2.DeviceChecker;

import app.config.ConfigStore;

public class EngineerConfig {
    private static EngineerConfig instance;
    private static String CONFIG_NAME = "EngineerConfig";

    public String deviceModel;
    public String deviceBrand;
    public String osVersion;
    public String appVersion;
    public String buildId;
    public boolean enabled;
    public boolean logToFile;
    public boolean loggerActive;
    public boolean autoStart;
    public boolean persistLogs;
    public String cacheDir;
    /** API address used instead of the discovered one while engineer mode is on; empty keeps the discovered one. */
    public String baseUrl;

    public EngineerConfig() {
        loadDeviceInfo();
        enabled = false;
        logToFile = false;
        loggerActive = false;
        autoStart = true;
        persistLogs = false;
        cacheDir = DeviceChecker.getCacheDir(AppContext.context);
    }

    /**
     * Listeners are told before the enabled check, so they also run while engineer mode is off;
     * Logger.logToFile is only copied while enabled, so a disabled config leaves its last value in
     * place.
     */
    private void applyConfig() {
        EngineerConfigNotifier.notifyListeners(this);
        if (!enabled) {
            return;
        }
        Logger.logToFile = logToFile;
    }

    public static synchronized EngineerConfig getInstance() {
        if (instance != null) {
            return instance;
        }
        EngineerConfig config = ConfigStore.load(AppContext.context, CONFIG_NAME, EngineerConfig.class, null);
        if (config == null) {
            config = new EngineerConfig();
            config.save();
        }
        instance = config;
        return instance;
    }

    /**
     * save() replaces instance with the new defaults, so the returned value is that fresh object.
     */
    public static synchronized EngineerConfig resetInstance() {
        EngineerConfig config = new EngineerConfig();
        config.save();
        return instance;
    }

    public synchronized void save() {
        ConfigStore.store(AppContext.context, CONFIG_NAME, this, null);
        instance = this;
        applyConfig();
        Logger.applyConfig(this);
    }

    /**
     * Fills these four fields with the API, upload, web and CDN addresses from BaseUrls; the
     * constructor calls it, so each new default object holds them.
     */
    public void loadDeviceInfo() {
        deviceModel = BaseUrls.getApiUrl();
        deviceBrand = BaseUrls.getUploadUrl();
        osVersion = BaseUrls.getWebUrl();
        appVersion = BaseUrls.getCdnUrl();
    }
}
