/*
 * Holds one saved search, with an int id, the keyword, the engine name and the last update time,
 * through plain unchecked getters and setters.
 */
package app.history;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

public class WebSearchHistory extends BaseModel{
    /**
     * Stays 0 until a save assigns the generated key. The adapter treats 0 as not yet stored.
     */
    private int id;
    private String keyword;
    private String engine;
    private Date updateTime;

    public WebSearchHistory() {
    }

    public String getEngine() {
        return engine;
    }

    public int getId() {
        return id;
    }

    public String getKeyword() {
        return keyword;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
