/*
 * Read-only view of one download entry, combining its status as a DownloadStatus, descriptive data
 * as a TaskInfo, a DownloadTask2, identifiers, a URL with backup URLs, and JSON objects for
 * extras, settings, events and headers; it declares no setters.
 */
package app.download.api;

import java.util.List;

import app.download.model.DownloadStatus;
import app.download.model.TaskInfo;
import app.download.model.DownloadTask2;

import org.json.JSONObject;

public interface ConfigEntry {

    DownloadStatus getDownloadStatus();

    String getName();

    List<String> getBackupUrls();

    DownloadTask2 getDownloadTask();

    JSONObject getExtraJson();

    String getUrl();

    long getId();

    long getExtraValue();

    String getPackageName();

    String getFilePath();

    JSONObject getSettingsJson();

    JSONObject getEventJson();

    TaskInfo getTaskInfo();

    JSONObject getHeaderJson();

    Object getExtraObject();

    String getLogExtra();

    String getMimeType();

    int getVersionCode();

    int getModelType();

    int getPriority();

    boolean isAd();

    boolean isEnabled();

    boolean isSilent();
}
