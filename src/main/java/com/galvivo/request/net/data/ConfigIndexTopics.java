package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Topic blocks of the home page (config key given by the card): each topic has a name, a display
 * style (0..6: grid, pad, horizontal, carousel ...), how many rows to show and its titles as a
 * comma-separated id list (sent as vodIds to /api/v3/drama/list).
 */
public class ConfigIndexTopics {

    @SerializedName("enable")
    private boolean enable;
    @SerializedName("topicList")
    private ArrayList<TopicListBean> topicList;

    public boolean isEnable() {
        return enable;
    }

    public ArrayList<TopicListBean> getTopicList() {
        return topicList;
    }

    public static class TopicListBean implements Serializable {
        @SerializedName("name")
        private String name;
        @SerializedName("style")
        private int style;
        @SerializedName("maxLines")
        private int maxLines;
        @SerializedName("list")
        private String list;

        public String getName() {
            return name;
        }

        public int getStyle() {
            return style;
        }

        /** Rows to show; at least 1. */
        public int getMaxLines() {
            return maxLines > 0 ? maxLines : 1;
        }

        /** The titles' ids, comma separated. */
        public String getList() {
            return list;
        }
    }
}
