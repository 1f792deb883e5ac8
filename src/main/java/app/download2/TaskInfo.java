/*
 * Holds one task's display and download fields, mostly as public fields; only state is private and
 * goes through getState and setState, while type has a getter beside its public field.
 */
package app.download2;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class TaskInfo extends BaseModel {

    public String title;
    private int state;
    public int progress;
    public int status;
    public int type;
    public long updateTime;
    public int priority;
    public String cover;
    public String brief;
    public String downUrl;
    public String savePath;
    public String saveName;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getType() {
        return type;
    }
}
