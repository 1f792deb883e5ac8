package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A withdrawal account of the user (/api/withdraw/address/getMyList): type (the kind of account),
 * number (the account), name (the holder's real name) and mark (bank details or a note).
 */
public class RespAccountAddress implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("type")
    private String type;
    @SerializedName("number")
    private String number;
    @SerializedName("name")
    private String name;
    @SerializedName("mark")
    private String mark;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public String getMark() {
        return mark;
    }
}
