package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A drama category of /api/v3/drama/getCategory: id, name, cover (converUrl) and typeMid (2 marks
 * a category that is not shown as a channel).
 */
public class RespCategory implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("typeId")
    private int typeId;
    @SerializedName("name")
    private String name;
    @SerializedName("converUrl")
    private String converUrl;
    @SerializedName("typeMid")
    private Short typeMid;
    @SerializedName("enable")
    private boolean enable;

    public int getId() {
        return id;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getName() {
        return name;
    }

    public String getConverUrl() {
        return converUrl;
    }

    /** Never null: 0 when the server leaves it out. */
    public Short getTypeMid() {
        return typeMid == null ? Short.valueOf((short) 0) : typeMid;
    }

    public boolean isEnable() {
        return enable;
    }
}
