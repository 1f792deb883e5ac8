/*
 * Wraps a theme list response as a code, a message and a list of ThemeBean, bound by Gson. Absent
 * keys leave the code at 0 and the message and list null, and no getter substitutes defaults.
 */
package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RespThemeCenter {

    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private List<ThemeBean> data;

    public int getCode() {
        return code;
    }

    public List<ThemeBean> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<ThemeBean> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }


}
