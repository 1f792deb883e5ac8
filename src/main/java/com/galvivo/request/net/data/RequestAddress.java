/*
 * A mutable request body: the caller fills the four account fields through the setters, and Gson
 * writes them under the keys named in the annotations.
 */
package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

/** A withdrawal account to add (/api/withdraw/address/add, JSON body). */
public class RequestAddress {

    /**
     * A field left unset stays null, and Gson leaves null fields out of the JSON by default unless
     * its instance is set to serialize nulls.
     */
    @SerializedName("mark")
    private String mark;
    @SerializedName("number")
    private String number;
    /**
     * type is text here, the same type the account list answer uses for it.
     */
    @SerializedName("type")
    private String type;
    @SerializedName("name")
    private String name;

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
