package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A daily task of the task centre (api/task/getMyDailyTaskList.do): tkey names what it asks
 * (TaskHelper), type groups tasks, status 1 means done today, reward is in coins.
 */
public class RespTask implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("tkey")
    private String tkey;
    @SerializedName("name")
    private String name;
    @SerializedName("des")
    private String des;
    @SerializedName("icon")
    private String icon;
    @SerializedName("reward")
    private int reward;
    @SerializedName("status")
    private int status;
    @SerializedName("type")
    private int type;

    public int getId() {
        return id;
    }

    public String getTkey() {
        return tkey;
    }

    public String getName() {
        return name;
    }

    public String getDes() {
        return des;
    }

    public String getIcon() {
        return icon;
    }

    public int getReward() {
        return reward;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }
}
