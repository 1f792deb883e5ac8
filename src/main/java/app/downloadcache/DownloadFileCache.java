/*
 * Holds one lazily created shared instance with per-key callbacks, retry counts and a last-update
 * timestamp. It also offers static helpers that delete a finished download's package after
 * installation. deleteTaskFile resolves a model to its record and passes it to deleteAfterInstall,
 * which acts only when that record's delete_file_after_install setting is nonzero.
 */
package app.downloadcache;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.bytedance.sdk.component.utils.mq;
import com.ss.android.socialbase.downloader.downloader.h;
import com.ss.android.socialbase.downloader.h.b;
import com.ss.android.socialbase.downloader.uo.d;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.base2.AppContextProvider;
import app.download.api.NativeDownloadModel;

public class DownloadFileCache {


    private long lastUpdateTime = 0;

    private ConcurrentHashMap<String, CacheCallback> callbacks =
            new ConcurrentHashMap<>();

    private HashMap<String, Integer> retryCounts = new HashMap<>();

    private List<String> keys = new CopyOnWriteArrayList<>();

    private static volatile DownloadFileCache instance;

    /**
     * Double-checked locking is used here. The volatile field publishes the fully built instance,
     * and the second null check inside the lock stops two threads that both saw null from creating
     * two instances.
     */
    public static DownloadFileCache getInstance() {
        if (instance == null) {
            synchronized (DownloadFileCache.class) {
                if (instance == null) {
                    instance = new DownloadFileCache();
                }
            }
        }
        return instance;
    }


    /**
     * 根据应用配置在安装后删除安装包
     *
     * @param downloadInfo downloadInfo
     */
    @WorkerThread
    public static void deleteAfterInstall(b downloadInfo) {
        if (downloadInfo == null) return;
        int enableDelAfterInstall = d.d(downloadInfo.h())
                .d("delete_file_after_install", 0);
        if (enableDelAfterInstall == 0) return;
        try {
            // 路径为空时不处理
            final String destFilePath = downloadInfo.mk() + File.separator +
                    downloadInfo.gb();
            if (TextUtils.isEmpty(destFilePath)) {
                return;
            }
            File destFile = new File(destFilePath);
            // Only a regular file is deleted, so a directory at that path is left alone;
            // exceptions are logged, not thrown.
            if (destFile.isFile() && destFile.exists()) destFile.delete();
        } catch (Exception e) {
            mq.d(e);
        }
    }

    /**
     * @param downModel model
     *                  根据应用配置在安装后删除该任务的安装包
     */
    @WorkerThread
    public static void deleteTaskFile(NativeDownloadModel downModel) {
        // A null model or one with an id of zero or less is rejected. The lookup then uses
        // getDownloadId, and a null record ends the call.
        if (downModel == null || downModel.getId() <= 0) return;
        b downloadInfo = h.hc(AppContextProvider.getContext()).gb(downModel.getDownloadId());
        if (downloadInfo == null) return;
        deleteAfterInstall(downloadInfo);
    }

    void updateTimestamp() {
        lastUpdateTime = System.currentTimeMillis();
    }

    public void removeCallback(String key) {
        if (!TextUtils.isEmpty(key)) {
            callbacks.remove(key);
        }
    }

    /**
     * Empty or null keys are ignored, and an existing key's callback is replaced.
     */
    public void putCallback(String key, CacheCallback value) {
        if (!TextUtils.isEmpty(key)) {
            callbacks.put(key, value);
        }
    }

    public int getRetryCount(String key) {
        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        if (retryCounts == null) {
            retryCounts = new HashMap<>();
        }
        // A key that was never recorded reads as 0 retries.
        return retryCounts.containsKey(key) ? retryCounts.get(key) : 0;
    }

    long getLastUpdateTime() {
        return lastUpdateTime;
    }
}
