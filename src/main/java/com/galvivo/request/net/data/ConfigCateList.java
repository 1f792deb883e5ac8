/*
 * Gson model of the home category list, where the list itself is the parsed array of CateBean.
 * Each CateBean's Boolean switches go through on(), so a switch missing from the JSON reads as
 * true. Missing int fields read as 0, and columnCount then falls back to 3.
 */
package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The home categories (tabs and the category filter): the data of api/ex/v3/security/tag/list,
 * an array of CateBean. Filter switches a category leaves out are on; its column count defaults
 * to 3.
 */
public class ConfigCateList extends ArrayList<ConfigCateList.CateBean> {

    public static class CateBean implements Serializable {
        @SerializedName("id")
        private int id;
        @SerializedName("typeId")
        private int typeId;
        @SerializedName("name")
        private String name;
        @SerializedName("converUrl")
        private String converUrl;
        @SerializedName("typeMid")
        private int typeMid;
        /**
         * Boxed so that an absent value stays null, which enable() reads as on.
         */
        @SerializedName("enable")
        private Boolean enable;
        /** Page type of the tab (HomePageData.PAGE_TYPE_*). */
        @SerializedName("mode")
        private int mode;
        @SerializedName("columnCount")
        private int columnCount;
        /**
         * Every show* switch below goes through on(), so each is on unless the server sends false.
         */
        @SerializedName("showOrderBy")
        private Boolean showOrderBy;
        @SerializedName("showCategory")
        private Boolean showCategory;
        @SerializedName("showRegion")
        private Boolean showRegion;
        @SerializedName("showDecade")
        private Boolean showDecade;
        @SerializedName("showLanguage")
        private Boolean showLanguage;
        @SerializedName("showStar")
        private Boolean showStar;
        @SerializedName("showDirector")
        private Boolean showDirector;
        @SerializedName("showState")
        private Boolean showState;
        @SerializedName("showVersion")
        private Boolean showVersion;
        /** Put the year filter first. */
        @SerializedName("defaultDecadeDisplay")
        private boolean defaultDecadeDisplay;

        /**
         * No-arg constructor used by Gson; all switches stay null and therefore read as on.
         */
        public CateBean() {
        }

        /**
         * Builds a local category from only a type id and a name. id, mode and typeMid stay 0,
         * columnCount reads as 3 and every switch reads as on.
         */
        public CateBean(int typeId, String name) {
            this.typeId = typeId;
            this.name = name;
        }

        /**
         * Null means the server left the switch out, which counts as on; only an explicit false
         * turns it off, so null→true, true→true and false→false.
         */
        private static boolean on(Boolean value) {
            return value == null || value;
        }

        public int getId() {
            return id;
        }

        public int getTypeId() {
            return typeId;
        }

        public String getName() {
            return name;
        }

        public String getConverUrl() {
            return converUrl;
        }

        public int getTypeMid() {
            return typeMid;
        }

        public boolean enable() {
            return on(enable);
        }

        public int getMode() {
            return mode;
        }

        /**
         * Zero or negative values, including an absent field, give 3, so 0→3, -2→3 and 4→4.
         */
        public int getColumnCount() {
            return columnCount > 0 ? columnCount : 3;
        }

        public boolean showOrderBy() {
            return on(showOrderBy);
        }

        public boolean showCategory() {
            return on(showCategory);
        }

        public boolean showRegion() {
            return on(showRegion);
        }

        public boolean showDecade() {
            return on(showDecade);
        }

        public boolean showLanguage() {
            return on(showLanguage);
        }

        public boolean showStar() {
            return on(showStar);
        }

        public boolean showDirector() {
            return on(showDirector);
        }

        public boolean showState() {
            return on(showState);
        }

        public boolean showVersion() {
            return on(showVersion);
        }

        /**
         * A plain boolean, so unlike the show* switches an absent value reads as false.
         */
        public boolean defaultDecadeDisplay() {
            return defaultDecadeDisplay;
        }
    }
}
