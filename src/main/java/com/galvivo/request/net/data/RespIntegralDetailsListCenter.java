/*
 * Gson maps the envelope and turns each data element into an IntegralDetailsBean; the class adds
 * no checks or defaults.
 */
package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The user's points history (/api/point/list): {code, msg, data:[...]}. */
public class RespIntegralDetailsListCenter {

    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private List<IntegralDetailsBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * This is null when the data key is absent.
     */
    public List<IntegralDetailsBean> getData() {
        return data;
    }
}
