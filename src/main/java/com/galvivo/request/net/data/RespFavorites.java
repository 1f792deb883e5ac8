/*
 * Gson maps the envelope and turns each element of the data array into a DataBean, which carries
 * one favourite's own id plus a flat copy of the title's fields. The class only reads and does not
 * sort or filter, so the order of the list is the order of the array.
 */
package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** The user's favourites (/api/v3/favorites/getFavorites): {code, msg, data:[...]}, newest first. */
public class RespFavorites {

    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * This is null when the data key is absent, and an empty array gives an empty list.
     */
    public List<DataBean> getData() {
        return data;
    }

    /** One favourite: its id, and the title it holds (read into a DramaBean by DramaUtils). */
    public static class DataBean implements Serializable {
        /**
         * id is the key of the favourite record itself, separate from dramaId, which is the title
         * it points at.
         */
        @SerializedName("id")
        private int id;
        @SerializedName("dramaId")
        private int dramaId;
        @SerializedName("dramaName")
        private String dramaName;
        @SerializedName("coverUrl")
        private String coverUrl;
        @SerializedName("actor")
        private String actor;
        @SerializedName("area")
        private String area;
        /**
         * stars is a float rating and starsCount an int count; both read as 0 when their key is
         * absent.
         */
        @SerializedName("stars")
        private float stars;
        @SerializedName("starsCount")
        private int starsCount;
        @SerializedName("year")
        private int year;
        /**
         * type and cateType2 are plain ints that read as 0 when absent, so a real 0 cannot be told
         * apart from a missing value.
         */
        @SerializedName("type")
        private int type;
        @SerializedName("cateType2")
        private int cateType2;
        @SerializedName("createTime")
        private long createTime;

        public int getId() {
            return id;
        }

        public int getDramaId() {
            return dramaId;
        }

        public String getDramaName() {
            return dramaName;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getActor() {
            return actor;
        }

        public String getArea() {
            return area;
        }

        public float getStars() {
            return stars;
        }

        public int getStarsCount() {
            return starsCount;
        }

        public int getYear() {
            return year;
        }

        public int getType() {
            return type;
        }

        public int getCateType2() {
            return cateType2;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
