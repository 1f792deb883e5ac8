/*
 * Mutable status and retry count for a download, with setters that return this so calls can be
 * chained; isActive compares the status against ACTIVE_STATUS.
 */
package app.ad.download;

import org.json.JSONObject;

public class DownloadTaskState {

    public static int DEFAULT_STATUS = 0;
    public static int ACTIVE_STATUS = 1;

    /**
     * Starts at DEFAULT_STATUS, so a fresh instance is not active.
     */
    private int status = DEFAULT_STATUS;
    private long downloadId = 0;
    private int retryCount = 0;
    private String url = "";

    private JSONObject extras = null;
    private String errorMessage = "";

    public boolean isActive() {
        return status == ACTIVE_STATUS;
    }

    public DownloadTaskState setStatus(int status) {
        this.status = status;
        return this;
    }

    public DownloadTaskState setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

}
