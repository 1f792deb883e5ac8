/*
 * Describes one withdrawal record as Gson reads it: who asked, the payout destination details, the
 * cash and coin amounts, status codes and timestamps. Fields map one-to-one to the annotated JSON
 * keys, and the accessors neither check nor convert values, so any meaning given to a status lives
 * outside this class.
 */
package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

public class RespWithdraw {

    /**
     * Timestamps are long, so millisecond epoch values, which pass the int limit of 2,147,483,647,
     * parse without failure.
     */
    @SerializedName("addTime")
    private long addTime;
    /**
     * addrDes is typed Object, so Gson fills it with whatever JSON shape arrives: a String, a
     * Double for numbers, a Boolean, a List, or a LinkedTreeMap for objects. Callers must check
     * the runtime type before casting.
     */
    @SerializedName("addrDes")
    private Object addrDes;
    @SerializedName("addrId")
    private int addrId;
    @SerializedName("addrMark")
    private String addrMark;
    @SerializedName("addrName")
    private String addrName;
    /**
     * addrNumber is a String, so leading zeros and long runs of digits keep their exact form.
     */
    @SerializedName("addrNumber")
    private String addrNumber;
    @SerializedName("addrType")
    private String addrType;
    /**
     * cash and coin are doubles, so amounts like 0.1 are binary approximations; compare or total
     * them with a tolerance, or convert them to BigDecimal first.
     */
    @SerializedName("cash")
    private double cash;
    @SerializedName("coin")
    private double coin;
    @SerializedName("balance")
    private int id;
    @SerializedName("reason")
    private String reason;
    /**
     * retStatus and status are separate int codes; each reads 0 when its key is missing.
     */
    @SerializedName("retStatus")
    private int retStatus;
    @SerializedName("status")
    private int status;
    @SerializedName("uid")
    private int uid;
    @SerializedName("uname")
    private String uname;
    @SerializedName("unick")
    private String unick;
    @SerializedName("updateTime")
    private long updateTime;

    public long getAddTime() {
        return addTime;
    }

    public Object getAddrDes() {
        return addrDes;
    }

    public int getAddrId() {
        return addrId;
    }

    public String getAddrMark() {
        return addrMark;
    }

    public String getAddrName() {
        return addrName;
    }

    public String getAddrNumber() {
        return addrNumber;
    }

    public String getAddrType() {
        return addrType;
    }

    public double getCash() {
        return cash;
    }

    public double getCoin() {
        return coin;
    }

    public int getId() {
        return id;
    }

    public String getReason() {
        return reason;
    }

    public int getRetStatus() {
        return retStatus;
    }

    public int getStatus() {
        return status;
    }

    public int getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getUnick() {
        return unick;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public void setAddrDes(Object addrDes) {
        this.addrDes = addrDes;
    }

    public void setAddrId(int addrId) {
        this.addrId = addrId;
    }

    public void setAddrMark(String addrMark) {
        this.addrMark = addrMark;
    }

    public void setAddrName(String addrName) {
        this.addrName = addrName;
    }

    public void setAddrNumber(String addrNumber) {
        this.addrNumber = addrNumber;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setCash(double cash) {
        this.cash = cash;
    }

    public void setCoin(double coin) {
        this.coin = coin;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRetStatus(int retStatus) {
        this.retStatus = retStatus;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setUnick(String unick) {
        this.unick = unick;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
