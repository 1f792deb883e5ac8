/*
 * Describes one user level as Gson reads it: a display name and descriptions, feature switches for
 * ads, casting and free access, and numeric allowances and rewards. Accessors pass values through
 * unchanged. The boolean getters use the isX form, which does not affect parsing because Gson
 * binds the fields directly.
 */
package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

public class UserLevelsModel {

    /**
     * A boolean set from JSON true or false; a missing key leaves false, so an absent switch reads
     * as off.
     */
    @SerializedName("adEnable")
    private boolean adEnable;
    @SerializedName("castEnable")
    private boolean castEnable;
    @SerializedName("des")
    private String des;
    @SerializedName("downCount")
    private int downCount;
    @SerializedName("freeEnable")
    private boolean freeEnable;
    /**
     * limit is a number and limitDes a separate text; nothing here keeps the two in step.
     */
    @SerializedName("limit")
    private int limit;
    @SerializedName("limitDes")
    private String limitDes;
    @SerializedName("name")
    private String name;
    /**
     * roleType, downCount, watchCount and signReward are ints with no named constants and no range
     * checks here; Gson rejects values that have fractions or exceed 2,147,483,647.
     */
    @SerializedName("roleType")
    private int roleType;
    @SerializedName("signReward")
    private int signReward;
    @SerializedName("watchCount")
    private int watchCount;

    public boolean isAdEnable() {
        return adEnable;
    }

    public boolean isCastEnable() {
        return castEnable;
    }

    public String getDes() {
        return des;
    }

    public int getDownCount() {
        return downCount;
    }

    public boolean isFreeEnable() {
        return freeEnable;
    }

    public int getLimit() {
        return limit;
    }

    public String getLimitDes() {
        return limitDes;
    }

    public String getName() {
        return name;
    }

    public int getRoleType() {
        return roleType;
    }

    public int getSignReward() {
        return signReward;
    }

    public int getWatchCount() {
        return watchCount;
    }

    public void setAdEnable(boolean adEnable) {
        this.adEnable = adEnable;
    }

    public void setCastEnable(boolean castEnable) {
        this.castEnable = castEnable;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setDownCount(int downCount) {
        this.downCount = downCount;
    }

    public void setFreeEnable(boolean freeEnable) {
        this.freeEnable = freeEnable;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setLimitDes(String limitDes) {
        this.limitDes = limitDes;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public void setSignReward(int signReward) {
        this.signReward = signReward;
    }

    public void setWatchCount(int watchCount) {
        this.watchCount = watchCount;
    }
}
