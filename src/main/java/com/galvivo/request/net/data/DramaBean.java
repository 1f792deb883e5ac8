/*
 * Represents one drama as delivered in server JSON and mapped by Gson annotations, covering
 * descriptive text, category numbers, rating, flags, timestamps and lists of videos, downloads,
 * likes and favourites. Two values are derived on demand rather than read directly.
 * getConfigDrama() parses the raw config string into a ConfigDrama on each call.
 * parseVideoSource() and parseVideoTree() group the current videos list through DramaUtils into
 * videoSourceData. That field has no annotated key and changes only when one of those methods
 * runs, so after setVideos() it keeps its old grouping until they are called again.
 */
package com.galvivo.request.net.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.galvivo.request.utils.DramaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import json.JsonHelper;

public class DramaBean implements Serializable {

    /**
     * Grouped form of videos. Each grouping call replaces the whole list; it is never merged with
     * an earlier grouping.
     */
    private ArrayList<VideoSourceData> videoSourceData;

    @SerializedName("actor")
    private String actor;
    @SerializedName("area")
    private String area;
    /**
     * Starts as an empty string, so a JSON object without "brief" leaves getBrief() returning ""
     * rather than null.
     */
    @SerializedName("brief")
    private String brief = "";
    @SerializedName("cateType1")
    private int cateType1;
    @SerializedName("cateType2")
    private int cateType2;
    @SerializedName("config")
    private String config;

    /**
     * Parses config afresh on every call, so each call returns a new ConfigDrama. A null or empty
     * string gives null, and any exception from JsonHelper is printed and also gives null, so
     * callers must handle null on both paths.
     */
    public ConfigDrama getConfigDrama() {
        // TextUtils.isEmpty treats both null and "" as empty, so no parse is attempted for either.
        if (TextUtils.isEmpty(config))
            return null;
        else {
            try {
                return JsonHelper.getInstance().fromJson(config, ConfigDrama.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @SerializedName("coverImage")
    private DramaCoverImageBean coverImage;
    @SerializedName("createTime")
    private long createTime;

    @SerializedName("director")
    private String director;
    @SerializedName("downloads")
    private List<DramaVideosBean> downloads;

    @SerializedName("favoriteId")
    private int favoriteId;
    @SerializedName("id")
    private int id;
    @SerializedName("intro")
    private String intro;
    /**
     * The JSON key is "vip" while the Java field is isVip; keep the annotation value if the field
     * is renamed.
     */
    @SerializedName("vip")
    private boolean isVip;
    @SerializedName("isEnd")
    private boolean isEnd;
    @SerializedName("isHot")
    private boolean isHot;
    @SerializedName("isSeason")
    private boolean isSeason;
    @SerializedName("isSerial")
    private boolean isSerial;
    @SerializedName("like")
    private int like;
    @SerializedName("name")
    private String name;
    @SerializedName("keyword")
    private String keyword;
    @SerializedName("stars")
    private float stars;
    @SerializedName("starsCount")
    private int starsCount;
    /**
     * Marked deprecated, yet still read from the "type" key, written by setType() and printed by
     * toString().
     */
    @SerializedName("type")
    @Deprecated
    private int type;
    @SerializedName("updateTime")
    private long updateTime;
    @SerializedName("year")
    private int year;
    @SerializedName("tag")
    private String tag;
    @SerializedName("remark")
    private String remark;
    @SerializedName("vodPubdate")
    private String vodPubdate;

    /**
     * Public and without a JSON annotation; no method in this class reads or writes it.
     */
    public int tempIndex;

    /**
     * Source list for parseVideoSource() and parseVideoTree(). setVideos() replaces it without
     * regrouping.
     */
    @SerializedName("videos")
    private List<DramaVideosBean> videos;
    @SerializedName("userLikes")
    private List<DramaUserLikesBean> userLikes;
    /**
     * Filled from the JSON key "favorite", not "userFavorite".
     */
    @SerializedName("favorite")
    private List<DramaUserFavoriteBean> userFavorite;

    /**
     * Has no annotated key; it is set only through setFavoriteAddTime() and printed by toString().
     */
    private long favoriteAddTime;

    public List<DramaVideosBean> parseVideoListForEpisode(String find) {
        return null;
    }

    /**
     * 将 videos 按来源分组，存入 videoSourceData
     */
    public void parseVideoSource() {
        // Passes false as the second argument to DramaUtils.groupVideosBySource and overwrites any
        // previous videoSourceData with the result.
        videoSourceData = DramaUtils.groupVideosBySource(getVideos(), false);
    }

    /**
     * 将 videos 按来源分组，存入 videoSourceData
     */
    public void parseVideoTree() {
        // Makes the same call with the same arguments as parseVideoSource(), so both methods give
        // the same videoSourceData for the same videos list.
        videoSourceData = DramaUtils.groupVideosBySource(getVideos(), false);
    }

    public String getActor() {
        return actor;
    }

    public String getArea() {
        return area;
    }

    public String getBrief() {
        return brief;
    }

    public int getCateType1() {
        return cateType1;
    }

    public int getCateType2() {
        return cateType2;
    }

    public String getConfig() {
        return config;
    }

    public DramaCoverImageBean getCoverImage() {
        return coverImage;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDirector() {
        return director;
    }

    public List<DramaVideosBean> getDownloads() {
        return downloads;
    }

    public long getFavoriteAddTime() {
        return favoriteAddTime;
    }

    public int getFavoriteId() {
        return favoriteId;
    }

    public int getId() {
        return id;
    }

    public String getIntro() {
        return intro;
    }

    public String getKeyword() {
        return keyword;
    }


    public int getLike() {
        return like;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public float getStars() {
        return stars;
    }

    public int getStarsCount() {
        return starsCount;
    }

    public String getTag() {
        return tag;
    }

    @Deprecated
    public int getType() {
        return type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public List<DramaUserFavoriteBean> getUserFavorite() {
        return userFavorite;
    }

    public List<DramaUserLikesBean> getUserLikes() {
        return userLikes;
    }

    public ArrayList<VideoSourceData> getVideoSourceData() {
        return videoSourceData;
    }

    public List<DramaVideosBean> getVideos() {
        return videos;
    }

    public String getVodPubdate() {
        return vodPubdate;
    }

    public int getYear() {
        return year;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public boolean isHot() {
        return isHot;
    }

    public boolean isSeason() {
        return isSeason;
    }

    public boolean isSerial() {
        return isSerial;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setCateType1(int cateType1) {
        this.cateType1 = cateType1;
    }

    public void setCateType2(int cateType2) {
        this.cateType2 = cateType2;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public void setCoverImage(DramaCoverImageBean coverImage) {
        this.coverImage = coverImage;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public void setDownloads(List<DramaVideosBean> downloads) {
        this.downloads = downloads;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public void setFavoriteAddTime(long favoriteAddTime) {
        this.favoriteAddTime = favoriteAddTime;
    }

    public void setFavoriteId(int favoriteId) {
        this.favoriteId = favoriteId;
    }

    public void setHot(boolean hot) {
        isHot = hot;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    /**
     * Writes the same isHot field as setHot(), so either setter has the same effect.
     */
    public void setIsHot(boolean hot) {
        isHot = hot;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSeason(boolean season) {
        isSeason = season;
    }

    public void setSerial(boolean serial) {
        isSerial = serial;
    }

    public void setStars(float stars) {
        this.stars = stars;
    }

    public void setStarsCount(int starsCount) {
        this.starsCount = starsCount;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserFavorite(List<DramaUserFavoriteBean> userFavorite) {
        this.userFavorite = userFavorite;
    }

    public void setUserLikes(List<DramaUserLikesBean> userLikes) {
        this.userLikes = userLikes;
    }

    public void setVideos(List<DramaVideosBean> videos) {
        this.videos = videos;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    public void setVodPubdate(String vodPubdate) {
        this.vodPubdate = vodPubdate;
    }

    public void setYear(int year) {
        this.year = year;
    }

    @Override
    public String toString() {
        // The label "mVideoTree=" prints videoSourceData. Nested lists and the cover image appear
        // through their own toString() results.
        return "DramaBean{" +
                "area='" + area + '\'' +
                ", coverImage=" + coverImage +
                ", createTime=" + createTime +
                ", id=" + id +
                ", favoriteId=" + favoriteId +
                ", intro='" + intro + '\'' +
                ", brief='" + brief + '\'' +
                ", isHot=" + isHot +
                ", isSeason=" + isSeason +
                ", isSerial=" + isSerial +
                ", isVip=" + isVip +
                ", like=" + like +
                ", name='" + name + '\'' +
                ", stars=" + stars +
                ", starsCount=" + starsCount +
                ", type=" + type +
                ", cateType1=" + cateType1 +
                ", cateType2=" + cateType2 +
                ", updateTime=" + vodPubdate +
                ", year=" + year +
                ", keyword='" + keyword + '\'' +
                ", actor='" + actor + '\'' +
                ", tag='" + tag + '\'' +
                ", director='" + director + '\'' +
                ", remark='" + remark + '\'' +
                ", isEnd=" + isEnd +
                ", config='" + config + '\'' +
                ", videos=" + videos +
                ", downloads=" + downloads +
                ", userLikes=" + userLikes +
                ", userFavorite=" + userFavorite +
                ", favoriteAddTime=" + favoriteAddTime +
                ", mVideoTree=" + videoSourceData +
                '}';
    }

    /**
     * Serializes this object to JSON and parses it back into a new DramaBean, so nested lists and
     * objects in the copy are new instances. The class implements only Serializable, not
     * Cloneable, and super.clone() is not used. Any exception is printed and null is returned, so
     * the result needs a check. Only the fields JsonHelper writes and reads back reach the copy.
     */
    @Override
    public DramaBean clone() {
        try {
            String json = JsonHelper.getInstance().toJson(this);
            return JsonHelper.getInstance().fromJson(json, DramaBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
