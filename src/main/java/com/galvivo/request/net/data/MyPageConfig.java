package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The extra menu of the "Mine" page (config config.app.myPageExtends, or the day/night keys
 * config.app.mine.more.*): a title and items, each opening its param as an in-app route.
 */
public class MyPageConfig {

    @SerializedName("enabled")
    private boolean enabled;
    @SerializedName("title")
    private String title;
    @SerializedName("pageItems")
    private ArrayList<PageItem> pageItems;

    public boolean isEnabled() {
        return enabled;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<PageItem> getPageItems() {
        return pageItems;
    }

    public static class PageItem implements Serializable {
        @SerializedName("name")
        private String name;
        @SerializedName("picUrl")
        private String picUrl;
        @SerializedName("param")
        private String param;

        public String getName() {
            return name;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getParam() {
            return param;
        }
    }
}
