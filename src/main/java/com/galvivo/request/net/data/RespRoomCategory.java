/*
 * A read-only Gson mapping of one room category.
 */
package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

/** A category of live / watch-together rooms (/api/live/cate/getList.do). */
public class RespRoomCategory {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    /**
     * sort is an int ordering key that reads as 0 when absent; nothing in this class sorts by it.
     */
    @SerializedName("sort")
    private int sort;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSort() {
        return sort;
    }
}
