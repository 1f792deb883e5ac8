/*
 * Data holder extending DBFlow's BaseModel for a video's cover image, name, url, sort order and
 * creation time. It only stores and returns these values and has no other logic.
 */
package app.history;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

/**
 * 视频标题和封面
 */
public class VideoInfo2 extends BaseModel {
    private String cover;
    private String name;
    private String url;
    /**
     * Stays 0 until setSortOrder is called, and createTime stays null until set.
     */
    private int sortOrder;
    private Date createTime;

    public void setUrl(String url) {
        this.url = url;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getCover() {
        return cover;
    }

    public String getUrl() {
        return url;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getName() {
        return name;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setName(String name) {
        this.name = name;
    }
}
