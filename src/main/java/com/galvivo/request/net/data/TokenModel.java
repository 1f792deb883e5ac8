/*
 * Holds five token fields and persists them through ConfigStore under the fixed name TokenModel.
 * save writes the current instance and then logs it. read returns whatever ConfigStore gives back
 * for that name and class.
 */
package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import app.common.AppContext;

import app.log2.Logger;

import app.config.ConfigStore;

public class TokenModel {
    /**
     * Shared by save and read; changing it makes read stop finding entries written under the old
     * name.
     */
    private static final String SAVE_NAME = "TokenModel";

    @SerializedName("exp")
    private long exp;
    @SerializedName("ext")
    private String ext;
    @SerializedName("iss")
    private String iss;
    @SerializedName("sub")
    private String sub;
    @SerializedName("userId")
    private String userId;

    public long getExp() {
        return exp;
    }

    public String getExt() {
        return ext;
    }

    public String getIss() {
        return iss;
    }

    public String getSub() {
        return sub;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Locks on this instance while the static read locks TokenModel.class, so a save and a read
     * can run at the same time.
     */
    public synchronized void save() {
        ConfigStore.save(AppContext.context, SAVE_NAME, this, null);
        Logger.log(this);
    }

    public static synchronized TokenModel read() {
        return ConfigStore.read(AppContext.context, SAVE_NAME, TokenModel.class, null);
    }

    public void setExp(long exp) {
        this.exp = exp;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setIss(String iss) {
        this.iss = iss;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


}
