package app.download.api;

import java.util.List;

import app.download.model.DownloadStatus;
import app.download.model.TaskInfo;
import app.download.model.DownloadTask2;

import org.json.JSONObject;

/**
 * Read-only view of one download, combining its status (DownloadStatus), its task data (TaskInfo)
 * and its raw JSON sections.
 */
public interface ConfigEntry {

    DownloadStatus getBase();

    String getKey();

    List<String> getTags();

    DownloadTask2 getProvider();

    JSONObject getExtras();

    String getUrl();

    long getTimestamp();

    long getDuration();

    String getSuffix();

    String getSubtitle();

    JSONObject getOptions();

    JSONObject getMetadata();

    TaskInfo getSource();

    JSONObject getData();

    Object getAttachment();

    String getTitle();

    String getCode();

    int getLevel();

    int getCount();

    int getPriority();

    boolean isLocked();

    boolean isEnabled();

    boolean isRequired();
}
