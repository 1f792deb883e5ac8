/*
 * Holds one download record as a DBFlow model: the URL, where and under what name the file is
 * saved, display text, raw JSON, byte counts and timestamps. DownloadInfoAdapter reads every field
 * through these accessors when binding and writes each back through the setters when loading a
 * row, so each field maps to one table column.
 */
package app.download2;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class DownloadInfo extends BaseModel {
    /**
     * Primary key; 0 until an insert assigns it, and the adapter treats only values above 0 as an
     * existing row.
     */
    private int id;

    /**
     * Stored as a plain integer; nothing here limits which values it may take.
     */
    private int status;

    // 下载链接
    private String downUrl;

    //下载文件保存的路径
    private String savePath;

    // 下载文件的名称
    private String saveName;

    private String source;

    private String cover;

    private String brief;

    // 详情
    private String info;

    // json
    private String json;

    // 更新时间
    private long updateTime;

    /**
     * Both times are plain longs; their units are left to callers.
     */
    private long addTime;

    /**
     * Total and downloaded sizes are independent longs; nothing here keeps downSize at or below
     * totalSize.
     */
    private long totalSize;
    // 下载的文件大小
    private long downSize;
    private String name;

    /**
     * Only accessor with a get prefix; the adapter reads name through it.
     */
    public String getName() {
        return name;
    }

    public long addTime() {
        return addTime;
    }

    public String brief() {
        return brief;
    }

    public String cover() {
        return cover;
    }

    public long downSize() {
        return downSize;
    }

    public int id() {
        return id;
    }

    public String downUrl() {
        return downUrl;
    }

    public String info() {
        return info;
    }

    public String json() {
        return json;
    }

    public String saveName() {
        return saveName;
    }

    public String savePath() {
        return savePath;
    }

    public String source() {
        return source;
    }

    public long totalSize() {
        return totalSize;
    }

    public int status() {
        return status;
    }

    public long updateTime() {
        return updateTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setDownSize(long downSize) {
        this.downSize = downSize;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setSaveName(String saveName) {
        this.saveName = saveName;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
