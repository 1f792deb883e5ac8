/*
 * Read-mostly description of a download request: URL, headers, extras, names, checksum, cookie,
 * priority, save path, flags and a payload, with setters for segment count and file name.
 */
package app.download.model;

import org.json.JSONObject;

public interface TaskInfo {

    String getDownloadUrl();

    void setSegmentCount(int segmentCount);

    void setFileName(String fileName);

    JSONObject getHeaders();

    JSONObject getExtras();

    String getMimeType();

    String getDescription();

    String getPackageName();

    String getTitle();

    String getFileName();

    String getMd5();

    String getCookie();

    int getPriority();

    String getSavePath();

    boolean isDownloadable();

    boolean isResumable();

    Object getPayload();
}
