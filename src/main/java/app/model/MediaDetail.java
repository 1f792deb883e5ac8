/*
 * Plain mutable holder for one media item's title, cover, type, time range, description, author,
 * update time, status, language and video URL. It has a setter and a getter for each field and
 * performs no checks. Unset strings stay null and unset numbers stay 0.
 */
package app.model;

/**
 * Media detail model; the download plugin fills one per task.
 */
public class MediaDetail {
    private String title;      // 标题
    private String coverUrl;      // 封面url
    /**
     * Any int is accepted; no type values are defined here.
     */
    private int type;        // 媒体类型
    /**
     * startTime and endTime are stored as given; nothing here checks that the end follows the
     * start.
     */
    private long startTime;    // 开始时间
    private long endTime;      // 结束时间
    private String description; // 描述
    private String author; // 作者
    private long updateTime;// 更新时间
    /**
     * Any int is accepted; no status values are defined here.
     */
    private int status;     // 状态
    private String language;

    private String videoUrl;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getType() {
        return type;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getAuthor() {
        return author;
    }

    public String getLanguage() {
        return language;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getStatus() {
        return status;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getCoverUrl() {
        return coverUrl;
    }
}
