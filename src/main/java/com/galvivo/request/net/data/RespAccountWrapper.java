/*
 * Wraps the account-list answer: Gson fills code and msg from the envelope and turns the data
 * array into RespAccountAddress objects.
 */
package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The user's withdrawal accounts as one answer {code, msg, data:[...]}. */
public class RespAccountWrapper {

    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private List<RespAccountAddress> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * This may be null when the answer has no data key, so check it before iterating.
     */
    public List<RespAccountAddress> getData() {
        return data;
    }
}
