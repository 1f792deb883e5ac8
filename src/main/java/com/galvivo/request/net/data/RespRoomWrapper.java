/*
 * Models a room list response: a status code, a message and a list of DataBean entries, each
 * filled by Gson from the JSON keys named in the annotations. Callers read getCode and getMsg for
 * the outcome and getData for the rooms. The wrapper does no validation, so a body without a data
 * key leaves the list null rather than empty. getData hands out the same list object Gson created,
 * so a change made to it is seen by every holder.
 */
package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RespRoomWrapper {

    /**
     * Left at 0 when the key is absent, so a 0 cannot tell a missing code from one the server
     * sent.
     */
    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Static so Gson can build it without an outer instance. Serializable lets Java serialization
     * write single entries, while the outer wrapper is not Serializable. It declares no
     * serialVersionUID, so the JVM computes one from the class shape; adding or removing a field
     * changes it and makes older serialized copies fail to read.
     */
    public static class DataBean implements Serializable {

        /**
         * Timestamps use long, since values like 1,700,000,000,000 exceed the int maximum of
         * 2,147,483,647 and would fail to parse into an int field.
         */
        @SerializedName("addTime")
        private long addTime;
        @SerializedName("cid")
        private int cid;
        @SerializedName("des")
        private String des;
        @SerializedName("ext")
        private String ext;
        @SerializedName("id")
        private int id;
        @SerializedName("imgBg")
        private String imgBg;
        @SerializedName("imgCover")
        private String imgCover;
        /**
         * income is a double, so fractional amounts survive parsing, but totals built from it
         * carry binary rounding.
         */
        @SerializedName("income")
        private double income;
        /**
         * Counts are int; a JSON number above 2,147,483,647 or with a fraction makes Gson fail the
         * whole parse instead of truncating it.
         */
        @SerializedName("likeCount")
        private int likeCount;
        @SerializedName("name")
        private String name;
        @SerializedName("playCount")
        private int playCount;
        /**
         * status and type are plain ints with no named constants here, so their meaning rests with
         * the server.
         */
        @SerializedName("status")
        private int status;
        @SerializedName("tag")
        private String tag;
        @SerializedName("type")
        private int type;
        @SerializedName("uicon")
        private String uicon;
        @SerializedName("uid")
        private int uid;
        @SerializedName("uintro")
        private String uintro;
        @SerializedName("uname")
        private String uname;
        @SerializedName("updateTime")
        private long updateTime;
        /**
         * url1 and url2 are two separate strings; either one is null when its key is absent.
         */
        @SerializedName("url1")
        private String url1;
        @SerializedName("url2")
        private String url2;
        @SerializedName("userCount")
        private int userCount;

        public long getAddTime() {
            return addTime;
        }

        public int getCid() {
            return cid;
        }

        public String getDes() {
            return des;
        }

        public String getExt() {
            return ext;
        }

        public int getId() {
            return id;
        }

        public String getImgBg() {
            return imgBg;
        }

        public String getImgCover() {
            return imgCover;
        }

        public double getIncome() {
            return income;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public String getName() {
            return name;
        }

        public int getPlayCount() {
            return playCount;
        }

        public int getStatus() {
            return status;
        }

        public String getTag() {
            return tag;
        }

        public int getType() {
            return type;
        }

        public String getUicon() {
            return uicon;
        }

        public int getUid() {
            return uid;
        }

        public String getUintro() {
            return uintro;
        }

        public String getUname() {
            return uname;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public String getUrl1() {
            return url1;
        }

        public String getUrl2() {
            return url2;
        }

        public int getUserCount() {
            return userCount;
        }

        public void setAddTime(long addTime) {
            this.addTime = addTime;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public void setExt(String ext) {
            this.ext = ext;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImgBg(String imgBg) {
            this.imgBg = imgBg;
        }

        public void setImgCover(String imgCover) {
            this.imgCover = imgCover;
        }

        public void setIncome(double income) {
            this.income = income;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPlayCount(int playCount) {
            this.playCount = playCount;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUicon(String uicon) {
            this.uicon = uicon;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setUintro(String uintro) {
            this.uintro = uintro;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public void setUrl1(String url1) {
            this.url1 = url1;
        }

        public void setUrl2(String url2) {
            this.url2 = url2;
        }

        public void setUserCount(int userCount) {
            this.userCount = userCount;
        }
    }
}
