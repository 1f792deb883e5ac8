/*
 * Carries one product record that Gson fills from JSON by the key in each @SerializedName; the
 * getters and setters only read and write the matching fields, with no checks or conversion.
 */
package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

public class RespProduct {

    /**
     * Prices are kept as double, so a value such as 0.1 is a binary approximation, and sums of
     * several prices can pick up small rounding errors.
     */
    @SerializedName("actualPrice")
    private double actualPrice;
    @SerializedName("createTime")
    private String createTime;
    @SerializedName("id")
    private int id;
    @SerializedName("intro")
    private String intro;
    /**
     * Bound to the JSON key spelled lablePrice; renaming the field is harmless, but changing the
     * annotation string breaks binding.
     */
    @SerializedName("lablePrice")
    private double lablePrice;
    @SerializedName("productName")
    private String productName;
    @SerializedName("vipTime")
    private long vipTime;


    public double getActualPrice() {
        return actualPrice;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public String getIntro() {
        return intro;
    }

    public double getLablePrice() {
        return lablePrice;
    }

    public String getProductName() {
        return productName;
    }

    public long getVipTime() {
        return vipTime;
    }

    public void setActualPrice(double actualPrice) {
        this.actualPrice = actualPrice;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setLablePrice(double lablePrice) {
        this.lablePrice = lablePrice;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setVipTime(long vipTime) {
        this.vipTime = vipTime;
    }
}
