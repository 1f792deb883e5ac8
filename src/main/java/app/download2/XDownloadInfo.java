package app.download2;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * One download task of the XDownloadInfo table, bound column by column in DownloadInfoAdapter2.
 * Columns are public fields; only the auto-increment id sits behind getId/setId. A task belongs
 * to a group (XDownloadGroupInfo) through groupId / parentId.
 */
public class XDownloadInfo extends BaseModel {
    /**
     * Auto-increment key, 0 until the first insert.
     */
    private int id;
    public String name;
    // 下载链接
    public String url;
    public String urlPath;
    public int id1;
    public String des;
    public int type;
    public int status;
    // 文件大小 / 已下载大小
    public long size;
    public long curSize;
    public String parentId;
    public String taskId;
    public String groupId;
    // 组内排序
    public int order;
    public String cover;
    public String saveName;
    // 更新时间
    public long updTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
