/*
 * Carries one video's viewing record: progress times, update time, identifiers, episode position,
 * descriptive text fields, a source label and a remark. Most members are plain accessors.
 * setVideoIdWithRemark can also split a remark out of a combined id string. setVideoId goes
 * through it with remark parsing turned off, so remark is only changed by setRemark or a parsing
 * call.
 */
package app.history;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

public class VideoRecord extends BaseModel {
    /**
     * 主键
     */
    private int id;
    /**
     * 用时
     */
    private int currTime;
    /**
     * 总用时
     */
    private int totalTime;
    /**
     * 更新时间
     */
    private Date updateTime;
    /**
     * 视频主键
     */
    private String videoId;
    /**
     * 视频集id
     */
    private int videoDramaId;
    /**
     * 视频地址
     */
    private String videoUrl;
    /**
     * 视频名称
     */
    private String videoName;
    /**
     * 视频分类
     */
    private int videoType;
    /**
     * 视频季度
     */
    private int videoSession;
    /**
     * 第几集
     */
    private int videoPart;
    /**
     * 视频封面
     */
    private String videoCover;
    /**
     * 视频详情
     */
    private String videoDetail;
    /**
     * 视频JSON
     */
    private String videoJson;
    /**
     * 视频扩展信息
     */
    private String videoExt;
    /**
     * 视频演员
     */
    private String videoAcotrs;
    /**
     * 视频来源
     */
    private String sourceCn;
    /**
     * 备注
     */
    private String remark;

    /**
     * Leaves every field at its default: ints 0, strings and the date null.
     */
    public VideoRecord() {
    }

    public int getVideoDramaId() {
        return videoDramaId;
    }

    public int getCurrTime() {
        return currTime;
    }

    public int getId() {
        return id;
    }

    public String getRemark() {
        return remark;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public String getVideoAcotrs() {
        return videoAcotrs;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public String getVideoDetail() {
        return videoDetail;
    }

    public String getVideoExt() {
        return videoExt;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoJson() {
        return videoJson;
    }

    public int getVideoPart() {
        return videoPart;
    }

    public String getVideoName() {
        return videoName;
    }

    public int getVideoSession() {
        return videoSession;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setCurrTime(int currTime) {
        this.currTime = currTime;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public void setVideoAcotrs(String videoAcotrs) {
        this.videoAcotrs = videoAcotrs;
    }

    public void setVideoDramaId(int videoDramaId) {
        this.videoDramaId = videoDramaId;
    }

    public void setVideoDetail(String videoDetail) {
        this.videoDetail = videoDetail;
    }

    public void setVideoExt(String videoExt) {
        this.videoExt = videoExt;
    }

    /**
     * The full string is always stored as videoId, separator included. With supportRemark true,
     * "src|A1" sets remark to "src" and videoId stays "src|A1". If there is no "|" or
     * supportRemark is false, remark keeps its earlier value.
     */
    public void setVideoIdWithRemark(String videoId, boolean supportRemark) {
        this.videoId = videoId;
        // videoId is set before this block, so an exception here leaves only the remark unchanged
        // and is swallowed.
        try {
            // videoId 形如 "备注|VIDEOID" 时取出备注
            if (supportRemark && !TextUtils.isEmpty(videoId) && videoId.contains("|")) {
                // "|" is escaped because split takes a regex. split drops trailing empty parts:
                // "src|" yields one part, so remark is untouched, while "|A1" yields ["", "A1"]
                // and sets remark to "".
                String[] ids = videoId.split("\\|");
                if (ids.length > 1) {
                    this.remark = ids[0];
                }
            }
        } catch (Exception e) {
        }
    }

    public void setVideoId(String videoId) {
        // Never touches remark, even when the id contains "|".
        setVideoIdWithRemark(videoId, false);
    }

    public String getSourceCn() {
        return sourceCn;
    }

    public void setSourceCn(String sourceCn) {
        this.sourceCn = sourceCn;
    }

    public void setVideoJson(String videoJson) {
        this.videoJson = videoJson;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVideoPart(int videoPart) {
        this.videoPart = videoPart;
    }

    public void setVideoSession(int videoSession) {
        this.videoSession = videoSession;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    @Override
    public String toString() {
        // Lists sourceCn but not remark.
        return "VideoRecord{" +
                "id=" + id +
                ", currTime=" + currTime +
                ", totalTime=" + totalTime +
                ", updateTime=" + updateTime +
                ", videoId='" + videoId + '\'' +
                ", videoDramaId=" + videoDramaId +
                ", videoUrl='" + videoUrl + '\'' +
                ", videoName='" + videoName + '\'' +
                ", videoType=" + videoType +
                ", videoSession=" + videoSession +
                ", videoPart=" + videoPart +
                ", videoCover='" + videoCover + '\'' +
                ", videoDetail='" + videoDetail + '\'' +
                ", videoJson='" + videoJson + '\'' +
                ", videoExt='" + videoExt + '\'' +
                ", videoAcotrs='" + videoAcotrs + '\'' +
                ", sourceCn='" + sourceCn + '\'' +
                '}';
    }
}
