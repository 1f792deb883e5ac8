/*
 * Read and write view of a download's state: flags, progress, status and error codes, extras and a
 * tag. isHidden and getRetryCount are deprecated.
 */
package app.download.model;

import org.json.JSONObject;

public interface DownloadStatus {
    boolean isCompleted();

    boolean isEnabled();

    boolean isCanceled();

    boolean isFinished();

    @Deprecated
    boolean isHidden();

    boolean isAllowed();

    boolean isValid();

    boolean isNotified();

    boolean isPaused();

    int getProgress();

    int getStatus();

    int getErrorCode();

    @Deprecated
    int getRetryCount();

    JSONObject getExtraJson();

    Object getExtra();

    Object getTag();

    void setProgress(int progress);

    void setStatus(int status);

    void setVisible(boolean visible);

    void setVerified(boolean verified);

}
