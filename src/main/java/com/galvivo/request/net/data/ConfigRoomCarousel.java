package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import app.config.ConfigManager;

/**
 * The live page's carousel (config config.room.carousel): slides with a cover, a title, a line of text and a link (an in-app route
 * for LinkRouter or a web address; id names a title or room where the slide opens one). read
 * returns null when the key is absent.
 */
public class ConfigRoomCarousel {

    @SerializedName("list")
    private ArrayList<ListBean> list;

    public static ConfigRoomCarousel read() {
        return ConfigManager.getInstance().getObject("config.room.carousel", ConfigRoomCarousel.class, null);
    }

    public ArrayList<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        @SerializedName("id")
        private String id;
        @SerializedName("cover")
        private String cover;
        @SerializedName("title")
        private String title;
        @SerializedName("des")
        private String des;
        @SerializedName("link")
        private String link;

        public String getId() {
            return id;
        }

        public String getCover() {
            return cover;
        }

        public String getTitle() {
            return title;
        }

        public String getDes() {
            return des;
        }

        public String getLink() {
            return link;
        }
    }
}
