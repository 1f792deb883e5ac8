package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One episode of a title (DramaBean.videos, DramaBean.downloads): its play path on one source.
 * source is the source's code (sent to the play-URL parser and to room members), sourceCn its
 * display name (episodes are grouped by it into VideoSourceData). curTime and hasDownload are
 * kept by the player and the download list, not sent by the server.
 */
public class DramaVideosBean implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("dramaId")
    private int dramaId;
    @SerializedName("episode")
    private int episode;
    @SerializedName("season")
    private int season;
    @SerializedName("title")
    private String title;
    @SerializedName("titleOld")
    private String titleOld;
    @SerializedName("path")
    private String path;
    @SerializedName("source")
    private String source;
    @SerializedName("sourceCn")
    private String sourceCn;
    /** Length in seconds; 0 when unknown. */
    @SerializedName("time")
    private int time;

    /** Position reached in this episode, in seconds. */
    @SerializedName("curTime")
    private int curTime;
    @SerializedName("hasDownload")
    private boolean hasDownload;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDramaId() {
        return dramaId;
    }

    public void setDramaId(int dramaId) {
        this.dramaId = dramaId;
    }

    public int getEpisode() {
        return episode;
    }

    public void setEpisode(int episode) {
        this.episode = episode;
    }

    public int getSeason() {
        return season;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The episode's own name ("第1集"), as the episode lists show it. */
    public String getTitleOld() {
        return titleOld;
    }

    public void setTitleOld(String titleOld) {
        this.titleOld = titleOld;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceCn() {
        return sourceCn;
    }

    public void setSourceCn(String sourceCn) {
        this.sourceCn = sourceCn;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getCurTime() {
        return curTime;
    }

    public void setCurTime(int curTime) {
        this.curTime = curTime;
    }

    public boolean isHasDownload() {
        return hasDownload;
    }

    public void setHasDownload(boolean hasDownload) {
        this.hasDownload = hasDownload;
    }

    @Override
    public String toString() {
        return "DramaVideosBean{id=" + id + ", dramaId=" + dramaId + ", episode=" + episode
                + ", title='" + title + "', path='" + path + "', source='" + source + "', sourceCn='" + sourceCn + "'}";
    }
}
