package app.model;

/**
 * Media detail model exposing read-only getters; nothing in this class sets the fields.
 */
public class MediaDetail {
    private String title;      // 标题
    private String coverUrl;      // 封面url
    private int type;        // 媒体类型
    /**
     * Start and end times are longs; their unit is not fixed here.
     */
    private long startTime;    // 开始时间
    private long endTime;      // 结束时间
    private String description; // 描述
    private String author; // 作者
    private long updateTime;// 更新时间
    private int status;     // 状态
    private String language;

    private String videoUrl;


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
