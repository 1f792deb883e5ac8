/*
 * Data holder for one stored danmaku, mapped to JSON by Gson. It holds an id, content, time and an
 * attribute string, each with a getter and setter.
 */
package app.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DanmuItem {
    /**
     * The JSON key "id" fills danmuId; the other fields use their own names as keys.
     */
    @SerializedName("id")
    @Expose
    private int danmuId;
    @SerializedName("danmuContent")
    @Expose
    private String danmuContent;
    @SerializedName("danmuTime")
    @Expose
    private int danmuTime;
    /**
     * Attributes stay a raw string; nothing here parses them.
     */
    @SerializedName("danmuAttrs")
    @Expose
    private String danmuAttrs;

    public String getDanmuAttrs() {
        return danmuAttrs;
    }

    public void setDanmuAttrs(String danmuAttrs) {
        this.danmuAttrs = danmuAttrs;
    }

    public String getDanmuContent() {
        return danmuContent;
    }

    public int getDanmuTime() {
        return danmuTime;
    }

    public int getDanmuId() {
        return danmuId;
    }

    public void setDanmuContent(String danmuContent) {
        this.danmuContent = danmuContent;
    }

    public void setDanmuTime(int danmuTime) {
        this.danmuTime = danmuTime;
    }

    public void setDanmuId(int danmuId) {
        this.danmuId = danmuId;
    }
}
