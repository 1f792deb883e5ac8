/*
 * Holds one user's account amounts, a balance and a frozen amount as doubles, plus the user id,
 * filled from JSON by Gson; the accessors only copy values in and out.
 */
package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

public class RespUserAccount {

    @SerializedName("balance")
    private double balance;
    @SerializedName("freezeAmount")
    private double freezeAmount;
    @SerializedName("userId")
    private int userId;

    public double getBalance() {
        return balance;
    }

    public double getFreezeAmount() {
        return freezeAmount;
    }

    public int getUserId() {
        return userId;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setFreezeAmount(double freezeAmount) {
        this.freezeAmount = freezeAmount;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
