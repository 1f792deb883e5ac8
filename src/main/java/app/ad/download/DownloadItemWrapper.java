/*
 * Adapts a download task, its state record and its status extra to ConfigEntry, with each getter
 * delegating to one of the three. Instances come from the four-argument constructor or from
 * AdModelCache.buildAdModelInfo. Getters dereference their part without checks, so they are only
 * usable once isIncomplete returns false.
 */
package app.ad.download;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.List;

import app.download.model.DownloadStatus;
import app.download.model.DownloadTask2;
import app.download.model.TaskInfo;

import app.config4.BaseConfig;
import app.config4.DownloadRequestImpl;
import app.config4.ResourceConfig;

import app.download.api.ConfigEntry;
import app.download.api.NativeDownloadModel;

import org.json.JSONObject;

public class DownloadItemWrapper implements ConfigEntry {

    public DownloadTask2 downloadInfo;
    public TaskInfo state;
    public DownloadStatus adExtra;
    public NativeDownloadModel model;
    public long id;

    public DownloadItemWrapper(long id, @NonNull DownloadTask2 downloadInfo, @NonNull TaskInfo state, @NonNull DownloadStatus extra) {
        this.id = id;
        this.downloadInfo = downloadInfo;
        this.state = state;
        this.adExtra = extra;
    }

    public DownloadItemWrapper() {

    }

    /**
     * True when id is 0, any part is null, or an overwrite task has an id at or below zero; for
     * example, id -5 passes for a normal task but not for an overwrite one.
     */
    public boolean isIncomplete() {
        return (id == 0) || downloadInfo == null || state == null || adExtra == null ||
                (downloadInfo.isOverwrite() && id <= 0);
    }

    /**
     * Overwrite tasks also need a non-empty cache path, a ResourceConfig state and a BaseConfig
     * extra; all other tasks need only to be DownloadRequestImpl.
     */
    public boolean isInstallable() {
        if (isIncomplete()) {
            return false;
        }
        if (downloadInfo.isOverwrite()) {
            return (downloadInfo instanceof DownloadRequestImpl) && !TextUtils.isEmpty(
                    downloadInfo.getCachePath()) && (state instanceof ResourceConfig)
                    && adExtra instanceof BaseConfig;
        }
        return downloadInfo instanceof DownloadRequestImpl;
    }

    @Override
    public String getSubtitle() {
        // A task without a download record gives a null subtitle instead of throwing.
        if (downloadInfo.getDownloadRecord() == null) {
            return null;
        }
        return downloadInfo.getDownloadRecord().getName();
    }

    @Override
    public boolean isLocked() {
        return downloadInfo.isOverwrite();
    }

    @Override
    public JSONObject getData() {
        return downloadInfo.getParams();
    }

    @Override
    public TaskInfo getSource() {
        return state;
    }

    @Override
    public JSONObject getMetadata() {
        return state.getHeaders();
    }

    @Override
    public JSONObject getOptions() {
        return state.getExtras();
    }

    @Override
    public Object getAttachment() {
        return state.getPayload();
    }

    @Override
    public DownloadStatus getBase() {
        return adExtra;
    }

    @Override
    public DownloadTask2 getProvider() {
        return downloadInfo;
    }

    @Override
    public JSONObject getExtras() {
        return downloadInfo.getExtras();
    }

    @Override
    public List<String> getTags() {
        return downloadInfo.getWhitelist();
    }

    @Override
    public long getDuration() {
        return downloadInfo.getDownloadId();
    }

    /**
     * Always 0, whatever the wrapped parts hold.
     */
    @Override
    public int getCount() {
        return 0;
    }

    /**
     * A status extra reporting 2 overrides the task's own status; otherwise the task status is
     * returned.
     */
    @Override
    public int getLevel() {
        if (adExtra.getStatus() == 2) {
            return 2;
        }
        return downloadInfo.getStatus();
    }

    @Override
    public String getCode() {
        return state.getFileName();
    }

    /**
     * Returns getCurrentBytes, the same value AdModelCache uses as the task's map key.
     */
    @Override
    public long getTimestamp() {
        return downloadInfo.getCurrentBytes();
    }

    @Override
    public String getUrl() {
        return downloadInfo.getDownloadUrl();
    }

    @Override
    public boolean isRequired() {
        return adExtra.isValid();
    }

    @Override
    public String getKey() {
        return state.getUrl();
    }

    @Override
    public boolean isEnabled() {
        return state.isDownloadable();
    }

    @Override
    public int getPriority() {
        return state.getPriority();
    }

    @Override
    public String getTitle() {
        return downloadInfo.getCachePath();
    }

    @Override
    public String getSuffix() {
        return downloadInfo.getTargetPath();
    }
}
