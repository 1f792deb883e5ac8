package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

/** The answer of deleting a withdrawal account (/api/withdraw/address/delete). */
public class RespAccountAddressDelete {

    @SerializedName("id")
    private int id;
    @SerializedName("result")
    private boolean result;

    public int getId() {
        return id;
    }

    public boolean isResult() {
        return result;
    }
}
