/*
 * Holds one row of the key/value cache table: an int id, a key, a value, an extra text field and
 * the last update Date. KeyValueCacheAdapter reads and writes these fields through the getters and
 * setters when rows are saved or loaded.
 */
package app.history;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

public class KeyValueCache extends BaseModel {
    /**
     * Stays 0 until the adapter writes back the id SQLite generated on insert; the adapter's
     * exists check treats 0 as never saved.
     */
    private int id;

    private String cacheKey;
    private String cacheValue;

    private String cacheExt;

    private Date updateTime;

    public void setId(int i) {
        this.id = i;
    }

    public String getCacheExt() {
        return cacheExt;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public String getCacheValue() {
        return cacheValue;
    }

    public int getId() {
        return id;
    }

    public void setCacheExt(String cacheExt) {
        this.cacheExt = cacheExt;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void setCacheValue(String cacheValue) {
        this.cacheValue = cacheValue;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
