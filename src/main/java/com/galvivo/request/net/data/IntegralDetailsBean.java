package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One change of the user's points (/api/point/list): type 1 earned, 2 spent; create_time in
 * seconds; mark says what for.
 */
public class IntegralDetailsBean implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("type")
    private int type;
    @SerializedName("point")
    private int point;
    @SerializedName("mark")
    private String mark;
    @SerializedName("create_time")
    private long create_time;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getPoint() {
        return point;
    }

    public String getMark() {
        return mark;
    }

    public long getCreate_time() {
        return create_time;
    }
}
