package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A task of the points service (/api/task/list, and the user's pending tasks in /api/user/uinfo). */
public class IntegralTaskListBean implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("describe")
    private String describe;
    @SerializedName("point")
    private int point;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescribe() {
        return describe;
    }

    public int getPoint() {
        return point;
    }
}
