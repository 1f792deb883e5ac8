/*
 * Holds one long freeTime value mapped by Gson from the "freeTime" JSON key.
 */
package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

public class ConfigDrama {
    @SerializedName("freeTime")
    private long freeTime;

    public long getFreeTime() {
        return freeTime;
    }

    public void setFreeTime(long freeTime) {
        this.freeTime = freeTime;
    }
}
