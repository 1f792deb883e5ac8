/*
 * Gson maps the envelope and turns each data element into an IntegralGoodsBean; the class only
 * gives read access.
 */
package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The goods of the points centre (/api/sku/list): {code, msg, data:[...]}. */
public class RespIntegralSkuList {

    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private List<IntegralGoodsBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * This is null when data is absent, and an empty array gives an empty list.
     */
    public List<IntegralGoodsBean> getData() {
        return data;
    }
}
