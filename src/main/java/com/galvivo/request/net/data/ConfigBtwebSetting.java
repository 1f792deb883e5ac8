/*
 * Holds a list of search-site entries and a list of regex strings read from the
 * "config.btweb.setting.v2" entry. Each BtSearchBean carries a title, a URL, an enable flag and a
 * keyEncode flag. The class only stores these values and hands them out.
 */
package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.config.ConfigManager;

public class ConfigBtwebSetting {
    @SerializedName("btSearch")
    private List<BtSearchBean> btSearch;
    @SerializedName("superRegex")
    private List<String> superRegex;

    public ConfigBtwebSetting() {

    }

    public static ConfigBtwebSetting read() {
        // The fallback is null, so the whole object may be null. Either list may also be null when
        // its key is absent.
        return ConfigManager.getInstance().getObject("config.btweb.setting.v2", ConfigBtwebSetting.class, null);
    }

    public List<BtSearchBean> getBtSearch() {
        return btSearch;
    }

    public List<String> getSuperRegex() {
        return superRegex;
    }

    public void setBtSearch(List<BtSearchBean> btSearch) {
        this.btSearch = btSearch;
    }

    public void setSuperRegex(List<String> superRegex) {
        this.superRegex = superRegex;
    }

    public static class BtSearchBean {
        @SerializedName("webTitle")
        private String webTitle;
        @SerializedName("webUrl")
        private String webUrl;
        /**
         * This is a plain boolean, so an absent key reads as false and the site entry stays off.
         */
        @SerializedName("enable")
        private boolean enable;
        /**
         * keyEncode likewise reads as false when its key is missing.
         */
        @SerializedName("keyEncode")
        private boolean keyEncode;

        public String getWebTitle() {
            return webTitle;
        }

        public String getWebUrl() {
            return webUrl;
        }

        public boolean isEnable() {
            return enable;
        }

        public boolean isKeyEncode() {
            return keyEncode;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public void setKeyEncode(boolean keyEncode) {
            this.keyEncode = keyEncode;
        }

        public void setWebTitle(String webTitle) {
            this.webTitle = webTitle;
        }

        public void setWebUrl(String webUrl) {
            this.webUrl = webUrl;
        }
    }
}
