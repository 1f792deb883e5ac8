/*
 * Deprecated DownloadStatus that answers every query with a constant and ignores every update, for
 * code that needs a status object when none exists. It reports finished, enabled, valid and
 * allowed, but not completed, paused, canceled, hidden or notified, with zero progress, status,
 * error and retry counts and a null tag, extra and extra JSON.
 */
package app.download.model;

import org.json.JSONObject;

@Deprecated
public class EmptyDownloadStatus implements DownloadStatus {
    @Override
    public int getRetryCount() {
        return 0;
    }

    @Override
    public boolean isPaused() {
        return false;
    }

    @Override
    public boolean isCompleted() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public int getProgress() {
        return 0;
    }

    /**
     * Finished is true while isCompleted is false, so callers must not treat the two as the same.
     */
    @Override
    public boolean isFinished() {
        return true;
    }

    @Override
    public boolean isCanceled() {
        return false;
    }

    @Override
    public Object getTag() {
        return null;
    }

    @Override
    public int getStatus() {
        return 0;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public Object getExtra() {
        return null;
    }

    @Override
    public boolean isAllowed() {
        return true;
    }

    @Override
    public JSONObject getExtraJson() {
        return null;
    }

    @Override
    public int getErrorCode() {
        return 0;
    }


    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public boolean isNotified() {
        return false;
    }

    /**
     * The setters discard their arguments, so the getters still return the same constants
     * afterwards.
     */
    @Override
    public void setProgress(int progress) {

    }

    @Override
    public void setStatus(int status) {

    }

    @Override
    public void setVisible(boolean visible) {

    }

    @Override
    public void setVerified(boolean verified) {

    }
}
