/*
 * Receives the points-service user record from JSON through Gson and hands it out read-only, with
 * the task list guarded against null.
 */
package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** The user as the points service knows them (/api/user/uinfo): points and pending tasks. */
public class IntegralUserInfoBean {

    @SerializedName("nickname")
    private String nickname;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("point")
    private int point;
    @SerializedName("task_list")
    private List<IntegralTaskListBean> task_list;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getPoint() {
        return point;
    }

    /** Never null. */
    public List<IntegralTaskListBean> getTask_list() {
        // A missing task_list key leaves the field null; each such call returns a new empty list
        // that is not stored, so anything added to it is lost.
        return task_list == null ? new ArrayList<>() : task_list;
    }
}
