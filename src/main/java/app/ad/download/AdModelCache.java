/*
 * Keeps per-download state in memory under a long id: task objects, their state records, status
 * extras and ad models. Models are also mirrored to SharedPrefModelStore. addModel persists each
 * model as it is added, and loadModels merges the stored copies in once on a background task.
 * buildAdModelInfo joins the three other maps for one id. Model lookups scan the whole map and
 * return the first match in iteration order, so when several models match, which one is returned
 * is unspecified.
 */
package app.ad.download;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.sdk.component.utils.mq;
import com.ss.android.socialbase.downloader.h.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.download.model.DownloadStatus;
import app.download.model.TaskInfo;
import app.download.model.TaskInfoImpl;
import app.download.model.DownloadTask2;
import app.download.model.EmptyDownloadStatus;

import app.download.client.TaskExecutor;

import app.util.ErrorReporter;

import app.helper.AppLinkUtils;

import app.config4.DownloadRequestImpl;

import app.download.api.NativeDownloadModel;

import org.json.JSONObject;

public class AdModelCache {

    private final ConcurrentHashMap<Long, DownloadTask2> downloadInfos;
    private final ConcurrentHashMap<Long, TaskInfo> downloadStates;
    private final ConcurrentHashMap<Long, DownloadStatus> adExtras;
    private final ConcurrentHashMap<Long, NativeDownloadModel> models;
    /**
     * Set once the stored models are merged into models; volatile so the unlocked first check in
     * loadModels sees a write made on another thread.
     */
    private volatile boolean loaded = false;

    private AdModelCache() {
        downloadInfos = new ConcurrentHashMap<>();
        downloadStates = new ConcurrentHashMap<>();
        adExtras = new ConcurrentHashMap<>();
        models = new ConcurrentHashMap<>();
    }

    public static AdModelCache getInstance() {
        return AdModelCache.InstanceHolder.instance;
    }


    /**
     * Clears only the task, state and extra entries. The model under the same id stays in memory
     * and in storage until removeModels drops it.
     */
    public void removeById(long downloadId) {
        downloadInfos.remove(downloadId);
        downloadStates.remove(downloadId);
        adExtras.remove(downloadId);
    }

    /**
     * Returns the live map itself, so a caller's changes affect every lookup here but are not
     * saved through SharedPrefModelStore.
     */
    public ConcurrentHashMap<Long, NativeDownloadModel> getModels() {
        return models;
    }

    /**
     * Tries three matches in turn, each a full scan: the model's count against downloadInfo.h(),
     * then its timestamp against the "extra" number in the JSON from downloadInfo.s(), then its
     * url against downloadInfo.tc(). For example, with no count match and s() holding
     * {"extra":42}, a model with timestamp 42 is returned.
     */
    public NativeDownloadModel findModel(b downloadInfo) {
        if (downloadInfo == null) {
            return null;
        }
        for (NativeDownloadModel model : models.values()) {
            if (model == null) {
                continue;
            }
            if (model.getCount() == downloadInfo.h()) {
                return model;
            }
        }
        if (!TextUtils.isEmpty(downloadInfo.s())) {
            try {
                JSONObject entry = new JSONObject(downloadInfo.s());
                long adId = AppLinkUtils.optLong(entry, "extra");
                if (adId != 0) {
                    for (NativeDownloadModel model : models.values()) {
                        if (model == null) {
                            continue;
                        }
                        if (model.getTimestamp() == adId) {
                            return model;
                        }
                    }
                    // Reached when the JSON names an id that no model carries; the url scan below
                    // still runs.
                    ErrorReporter.getInstance().reportError("getNativeModelByInfo");
                }
            } catch (Exception e) {
                mq.d(e);
            }
        }
        for (NativeDownloadModel model : models.values()) {
            if (model == null) {
                continue;
            }
            if (TextUtils.equals(model.getUrl(), downloadInfo.tc())) {
                return model;
            }
        }
        return null;
    }

    public DownloadStatus getAdExtra(long downloadId) {
        return adExtras.get(downloadId);
    }

    public NativeDownloadModel getModel(long downloadId) {
        return models.get(downloadId);
    }

    public DownloadTask2 getDownloadInfo(long downloadId) {
        return downloadInfos.get(downloadId);
    }

    @NonNull
    public Map<Long, NativeDownloadModel> getModelsByPackage(String url, String packageName) {
        Map<Long, NativeDownloadModel> modelHashMap = new HashMap<>();
        // Empty input yields an empty map, never null, keeping the @NonNull contract.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(packageName)) {
            return modelHashMap;
        }
        for (NativeDownloadModel model : models.values()) {
            if (model == null) {
                continue;
            }
            if (TextUtils.equals(model.getUrl(), url)) {
                // Writes the package name into the cached model itself, so every holder of that
                // model sees it. The change is not saved through SharedPrefModelStore here.
                model.setPackageName(packageName);
                modelHashMap.put(model.getTimestamp(), model);
            }
        }
        return modelHashMap;
    }

    public NativeDownloadModel getModelById(int downloadId) {
        for (NativeDownloadModel model : models.values()) {
            if (model == null) {
                continue;
            }
            if (model.getCount() == downloadId) {
                return model;
            }
        }
        return null;
    }

    public NativeDownloadModel getModelByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        for (NativeDownloadModel model : models.values()) {
            if (model == null) {
                continue;
            }
            if (url.equals(model.getSuffix())) {
                return model;
            }
        }
        return null;
    }

    public void putAdExtra(long downloadId, DownloadStatus adExtra) {
        if (adExtra != null) {
            adExtras.put(downloadId, adExtra);
        }
    }

    public void putDownloadState(long downloadId, TaskInfo taskInfo) {
        if (taskInfo != null) {
            downloadStates.put(downloadId, taskInfo);
        }
    }

    public void putDownloadInfo(DownloadTask2 downloadTask) {
        if (downloadTask != null) {
            // The task's getCurrentBytes value becomes the map key and is copied into its download
            // record as the id. DownloadItemWrapper.getTimestamp and lookups by downloadId use
            // that same number.
            downloadInfos.put(downloadTask.getCurrentBytes(), downloadTask);
            if (downloadTask.getDownloadRecord() != null) {
                downloadTask.getDownloadRecord().setId(downloadTask.getCurrentBytes());
                downloadTask.getDownloadRecord().setTargetPath(downloadTask.getTargetPath());
            }
        }

    }

    /**
     * Ids become decimal strings because SharedPrefModelStore stores each model under
     * String.valueOf of its timestamp; id 42 removes key "42".
     */
    public synchronized void removeModels(List<Long> ids) {
        List<String> recordIds = new ArrayList<>();
        for (long id : ids) {
            recordIds.add(String.valueOf(id));
            models.remove(id);
        }
        SharedPrefModelStore.getInstance().removeKeys(recordIds);
    }

    public synchronized void addModel(NativeDownloadModel model) {
        if (model == null) {
            return;
        }
        // Keyed by timestamp, the same value the store uses, so removeModels can clear both. A
        // model with timestamp 0 is kept here, but saveModels skips it.
        models.put(model.getTimestamp(), model);
        SharedPrefModelStore.getInstance().saveModel(model);
    }

    public TaskInfo getDownloadState(long downloadId) {
        return downloadStates.get(downloadId);
    }

    /**
     * Returns at once, so right after this call models may still lack the stored entries.
     */
    public void loadModels() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (!loaded) {
                    // Double-checked under the class lock so concurrent calls merge storage only
                    // once. putAll replaces any in-memory model that shares a stored key.
                    synchronized (AdModelCache.class) {
                        if (!loaded) {
                            models.putAll(SharedPrefModelStore.getInstance().loadModels());
                            loaded = true;
                        }
                    }
                }
            }
        }, true);
    }

    public NativeDownloadModel getModelByPackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        for (NativeDownloadModel model : models.values()) {
            if (model == null) {
                continue;
            }
            if (packageName.equals(model.getUrl())) {
                return model;
            }
        }
        return null;
    }

    public void updateExtraByPackage(String packageName, String fileName) {
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(fileName)) {
            return;
        }
        // Only DownloadRequestImpl tasks whose download url equals packageName get fileName as
        // their base url; other task types are left alone.
        for (DownloadTask2 downloadTask : downloadInfos.values()) {
            if (downloadTask instanceof DownloadRequestImpl) {
                if (TextUtils.equals(downloadTask.getDownloadUrl(), packageName)) {
                    ((DownloadRequestImpl) downloadTask).setBaseUrl(fileName);
                }
            }
        }
    }

    @NonNull
    public DownloadItemWrapper buildAdModelInfo(long downloadId) {
        // Missing state and extra become empty objects, but downloadInfo stays null when absent
        // and model is never set.
        DownloadItemWrapper wrapper = new DownloadItemWrapper();
        wrapper.id = downloadId;
        wrapper.downloadInfo = getDownloadInfo(downloadId);
        wrapper.state = getDownloadState(downloadId);
        if (wrapper.state == null) {
            wrapper.state = new TaskInfoImpl();
        }
        wrapper.adExtra = getAdExtra(downloadId);
        if (wrapper.adExtra == null) {
            wrapper.adExtra = new EmptyDownloadStatus();
        }
        return wrapper;
    }

    private static class InstanceHolder {
        private static AdModelCache instance = new AdModelCache();
    }

}
