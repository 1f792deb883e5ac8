/*
 * Holds a permission type and an expiry value, both ints, mapped from the snake_case keys
 * "permission_type" and "expire_time" and marked Serializable for Java serialization.
 */
package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EquityBean implements Serializable {
    @SerializedName("permission_type")
    private int permission_type;
    @SerializedName("expire_time")
    private int expire_time;

    /**
     * Leaves both fields at zero; the two-argument constructor sets them directly.
     */
    public EquityBean() {
    }

    public int getExpire_time() {
        return expire_time;
    }

    public int getPermission_type() {
        return permission_type;
    }

    public void setExpire_time(int expire_time) {
        this.expire_time = expire_time;
    }

    public void setPermission_type(int permission_type) {
        this.permission_type = permission_type;
    }

    public EquityBean(int permission_type, int expire_time) {
        this.permission_type = permission_type;
        this.expire_time = expire_time;
    }
}
