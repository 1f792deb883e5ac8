/*
 * Holds one download group as a DBFlow model whose fields the adapter reads and writes directly.
 * Only id and eleven of the public fields have table columns. The rest, such as remark, status2,
 * cover2, savePath2, createTime and lastUsedTime, live only in memory.
 */
package app.download2;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class DownloadGroupInfo extends BaseModel {
    /**
     * Row key assigned by SQLite on insert. It stays 0 until the adapter writes the generated id
     * back, and the adapter's exists check treats any value of 0 or below as not yet stored.
     */
    private int id;
    public String name;
    public String groupId;
    public String des;
    public int type;
    public int status;
    public String cover;
    public int taskSize;
    public int taskComplete;
    public long updTime;
    public long createTime;

    public String savePath;
    public String parentId;
    public String remark;
    public int status2;

    public String cover2;
    public String savePath2;

    public long lastUsedTime;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getState() {
        return id;
    }

    public void setState(int id) {
        this.id = id;
    }

    public int getType() {
        return taskSize;
    }
}
