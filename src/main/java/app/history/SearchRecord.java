/*
 * Holds one search history row: an int id, the search key, a count and the last update Date.
 * SearchRecordAdapter moves these fields to and from the database through the getters and setters.
 */
package app.history;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

public class SearchRecord extends BaseModel {
    /**
     * Remains 0 until the adapter sets the id generated on insert.
     */
    private int id;
    private String key;

    private int count;

    private Date updateTime;

    public int getCount() {
        return count;
    }

    public int getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
