/*
 * Builds the list of ranking entries from the JSON array stored under "config.ranking" in
 * ConfigManager, and keeps it in a static cache shared by all callers. getRankingConfig parses
 * each element by hand with org.json. This includes the nested "video" value, which arrives as a
 * string holding a JSON array and becomes a list of Video objects. formatData is a second path for
 * instances whose videoJson was filled from the "video" key by Gson: it turns that string into
 * videoList. The remaining members are accessors and a toString used in the log lines.
 */
package com.galvivo.request.net.data;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.config.ConfigManager;

import json.JsonHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigRanking {

    /**
     * Filled by getRankingConfig. A null or empty list makes the next call read and parse the
     * config again.
     */
    private static List<ConfigRanking> configRankingCache;
    @SerializedName("description")
    private String description;
    @SerializedName("hotType")
    private int hotType;
    @SerializedName("id")
    private int id;
    @SerializedName("mode")
    private int mode;
    @SerializedName("name")
    private String name;
    @SerializedName("pageSize")
    private int pageSize;
    @SerializedName("sortOrder")
    private int sortOrder;
    @SerializedName("state")
    private int state;
    /**
     * Raw JSON array text from the "video" key. formatData turns it into videoList.
     */
    @SerializedName("video")
    private String videoJson;
    /**
     * Parsed form of the videos. getRankingConfig sets it directly, while Gson-built instances
     * need formatData first.
     */
    private List<Video> videoList;
    @SerializedName("cate")
    private int cate;

    public static List<ConfigRanking> getRankingConfig() {
        // Only a non-empty cache is reused, so an empty config or a parse that added nothing leads
        // to a fresh read on each call.
        if (configRankingCache != null && !configRankingCache.isEmpty()) {
            return configRankingCache;
        }
        String jsonStr = ConfigManager.getInstance().getString("config.ranking", "");
        // A new list replaces the cache before parsing. If an element fails midway, the entries
        // added so far stay cached and are returned.
        configRankingCache = new ArrayList<>();
        try {
            Log.d("ConfigRanking", "jsonStr = " + jsonStr);
            // An empty string, which is the default passed to getString, skips parsing and returns
            // the empty list.
            if (jsonStr != null && !TextUtils.isEmpty(jsonStr)) {
                JSONArray jsonArray = new JSONArray(jsonStr);
                Log.d("ConfigRanking", "jsonArray length = " + jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    String description = obj.optString("description");
                    // optInt and optString give 0 and "" for absent keys, so an entry with missing
                    // fields still yields an object instead of failing.
                    int hotType = obj.optInt("hotType");
                    int id = obj.optInt("id");
                    int mode = obj.optInt("mode");
                    String name = obj.optString("name");
                    int pageSize = obj.optInt("pageSize");
                    int sortOrder = obj.optInt("sortOrder");
                    int state = obj.optInt("state");
                    List<Video> videoList = new ArrayList<>();
                    if (obj.has("video")) {
                        // The video value is read as text and parsed a second time. For example,
                        // "[{\"id\":5,\"name\":\"A\"}]" gives one Video with id 5 and name A.
                        String videoStr = obj.getString("video");
                        JSONArray videos = new JSONArray(videoStr);
                        for (int j = 0; j < videos.length(); j++) {
                            JSONObject video = videos.optJSONObject(j);
                            int videoId = video.optInt("id");
                            String videoName = video.optString("name");
                            Video video1 = new Video();
                            video1.id = videoId;
                            video1.name = videoName;
                            videoList.add(video1);
                        }
                    }
                    // Only the fields read above are copied. cate and videoJson are not read here,
                    // so entries built by this method report 0 from getCate.
                    ConfigRanking configRanking = new ConfigRanking();
                    configRanking.description = description;
                    configRanking.hotType = hotType;
                    configRanking.id = id;
                    configRanking.mode = mode;
                    configRanking.name = name;
                    configRanking.pageSize = pageSize;
                    configRanking.sortOrder = sortOrder;
                    configRanking.state = state;
                    configRanking.videoList = videoList;
                    configRankingCache.add(configRanking);
                    Log.d("ConfigRanking", "no." + i + " = " + configRanking.toString());
                }
            }
        } catch (Throwable e) {
            // Catching Throwable keeps any parse error from leaving the method, including a video
            // element that is not an object. The trace is printed and the partial cache is
            // returned.
            e.printStackTrace();
        }
        return configRankingCache;
    }

    public void formatData() {
        // Parses at most once per object: an existing videoList, even an empty one, is kept, and
        // an empty videoJson leaves videoList null.
        if (videoList == null && !TextUtils.isEmpty(videoJson)) {
            Type type = new TypeToken<List<Video>>() {
            }.getType();
            videoList = JsonHelper.getInstance().fromJsonType(videoJson, type);
        }
    }

    public int getCate() {
        return cate;
    }

    public String getDescription() {
        return description;
    }

    public int getHotType() {
        return hotType;
    }

    public int getId() {
        return id;
    }

    public int getMode() {
        return mode;
    }

    public String getName() {
        return name;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getState() {
        return state;
    }

    public List<Video> getVideo() {
        return videoList;
    }

    public void setCate(int cate) {
        this.cate = cate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHotType(int hotType) {
        this.hotType = hotType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setVideo(List<Video> video) {
        this.videoList = video;
    }

    @Override
    public String toString() {
        return "ConfigRanking{" +
                "description='" + description + '\'' +
                ", hotType=" + hotType +
                ", id=" + id +
                ", mode=" + mode +
                ", name='" + name + '\'' +
                ", pageSize=" + pageSize +
                ", sortOrder=" + sortOrder +
                ", state=" + state +
                ", video=" + videoList +
                ", cate=" + cate +
                '}';
    }

    /**
     * The id and name of one video in a ranking. getRankingConfig sets these private fields
     * directly, which Java allows from the enclosing class.
     */
    public static class Video {
        @SerializedName("name")
        private String name;
        @SerializedName("id")
        private int id;

        @Override
        public String toString() {
            return "Video{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    '}';
        }
    }
}
