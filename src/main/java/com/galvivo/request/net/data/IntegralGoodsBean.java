/*
 * Maps one goods entry of the points centre JSON onto plain fields by their Gson key names and
 * gives only read access to them.
 */
package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** Goods of the points centre (/api/sku/list): what it costs in points. */
public class IntegralGoodsBean implements Serializable {

    @SerializedName("goods_id")
    private int goodsId;
    @SerializedName("goods_name")
    private String goodsName;
    @SerializedName("describe")
    private String describe;
    /**
     * The cost is held as an int; Gson leaves it 0 when the key is absent, so a missing price
     * reads as 0 points.
     */
    @SerializedName("point")
    private int point;

    public int getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getDescribe() {
        return describe;
    }

    public int getPoint() {
        return point;
    }
}
