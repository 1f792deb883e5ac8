/*
 * Reads a JSON reply holding a count. parse returns null instead of throwing when the text cannot
 * be parsed.
 */
package chat;

import com.google.gson.annotations.SerializedName;

import json.JsonHelper;

public class CountResponse {

    @SerializedName("count")
    private int count;

    public static CountResponse parse(String json) {
        try {
            return JsonHelper.getInstance().fromJson(json, CountResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    public int getCount() {
        return this.count;
    }
}
