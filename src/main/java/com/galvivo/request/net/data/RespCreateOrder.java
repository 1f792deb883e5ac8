/*
 * A read-only Gson mapping of a created order, with every value taken straight from the JSON.
 */
package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

/** An order made for a VIP product (/api/v2/member/createOrder). */
public class RespCreateOrder {

    @SerializedName("orderId")
    private String orderId;
    @SerializedName("productId")
    private long productId;
    /**
     * price is kept as the text that was sent, so no floating-point rounding happens here; parse
     * it before doing any arithmetic.
     */
    @SerializedName("price")
    private String price;
    @SerializedName("status")
    private int status;

    public String getOrderId() {
        return orderId;
    }

    public long getProductId() {
        return productId;
    }

    public String getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }
}
