package com.galvivo.danmu.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Danmu settings from the remote config key "app.config.danmu": the third-party danmu address and
 * how to read its rows (OtherDanmuResp), the colours offered when sending, and which play sources
 * carry danmu.
 */
public class DanmuNetConfig implements Serializable {

    /**
     * Base address of the third-party danmu service; the video path is appended to it.
     */
    @SerializedName("url")
    @Expose
    private String url;

    /**
     * Request timeout in seconds, as text.
     */
    @SerializedName("timeout")
    @Expose
    private String timeout;

    /**
     * Seconds a third-party answer may be cached; 0 or less forces the network.
     */
    @SerializedName("cacheTime")
    @Expose
    private int cacheTime;

    /**
     * True: the app server fetches the third-party danmu itself (the paths go along as
     * exDanmuUrl); false: the app fetches them.
     */
    @SerializedName("serverFetch")
    @Expose
    private boolean serverFetch;

    /**
     * Colour strings such as "#FFFFFF" offered in the send dialog.
     */
    @SerializedName("colorList")
    @Expose
    private ArrayList<String> colorList;

    /**
     * Play sources whose videos have danmu.
     */
    @SerializedName("playGroup")
    @Expose
    private ArrayList<String> playGroup;

    /**
     * Column positions inside each third-party danmu row.
     */
    @SerializedName("danmuTimeIndex")
    @Expose
    private int danmuTimeIndex;
    @SerializedName("danmuContentIndex")
    @Expose
    private int danmuContentIndex;
    @SerializedName("danmuColorIndex")
    @Expose
    private int danmuColorIndex;

    public String getUrl() {
        return url;
    }

    public String getTimeout() {
        return timeout;
    }

    public int getCacheTime() {
        return cacheTime;
    }

    public boolean getServerFetch() {
        return serverFetch;
    }

    public ArrayList<String> getColorList() {
        return colorList;
    }

    public ArrayList<String> getPlayGroup() {
        return playGroup;
    }

    public int getDanmuTimeIndex() {
        return danmuTimeIndex;
    }

    public int getDanmuContentIndex() {
        return danmuContentIndex;
    }

    public int getDanmuColorIndex() {
        return danmuColorIndex;
    }
}
