/*
 * Decides before a download starts whether there is enough free storage for the package, frees
 * space quietly when there is not, and reports each outcome through EventSender. checkAndStart is
 * the entry point. It takes the package size directly, or gets it from response headers through
 * fetchContentLength, and then runs checkAndDownload, which measures, cleans and posts the
 * completion callback. The shared done flag sets the header path against a delayed timer on the
 * handler, so only one of them goes on to complete the run. setRequest must be called before
 * checkAndStart, because the URL and the model fields are read from the request.
 */
package app.base2;

import android.os.Handler;

import androidx.annotation.NonNull;

import app.ad.download.AdModelCache;
import app.ad.download.DownloadItemWrapper;
import app.ad.download.SharedPrefModelStore;

import app.velralor.EventSender;

import app.download.api.NativeDownloadModel;

import app.downloadcache.CacheCallback;
import app.downloadcache.DownloadCacheCleaner;
import app.downloadcache.DownloadFileCache;

import app.helper.AppLinkUtils;
import app.helper.DownloadSettings;

import com.bytedance.sdk.component.utils.mq;
import com.ss.android.socialbase.downloader.h.b;
import com.ss.android.socialbase.downloader.tt.d.hc;
import com.ss.android.socialbase.downloader.tt.mk;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class CleanSpaceHandler {

    /**
     * Receives the delayed timer and the posted completion; it is supplied through the
     * package-private constructor.
     */
    private Handler handler;
    /**
     * Supplies downloadInfo, state and adExtra to checkAndStart. That method dereferences it
     * without a null check, so it must be set first.
     */
    private DownloadItemWrapper request;
    /**
     * The first of checkAndDownload, the header listener or the delayed timer to set this wins,
     * and the others skip their completion work.
     */
    private AtomicBoolean done = new AtomicBoolean(false);
    private AtomicBoolean running = new AtomicBoolean(false);

    CleanSpaceHandler(Handler handler) {
        this.handler = handler;
    }

    public void setRequest(DownloadItemWrapper request) {
        this.request = request;
    }

    /**
     * 入口：根据配置决定是否在下载前检查并清理空间
     */
    void checkAndStart(final int downloadId,
                            final long storageMinSize,
                            final long apkSize,
                            final DownloadTaskImpl.CompletionCallback callback) {
        setRunning(false);
        // A null callback returns here, before done is reset, so done keeps the value left by the
        // previous run.
        if (callback == null) {
            return;
        }

        // With either setting off, completion runs synchronously on the caller's thread instead of
        // through the handler.
        if (!DownloadSettings.isCleanSpaceEnabled(downloadId)
                || !DownloadSettings.isCleanSpaceBeforeDownload(downloadId)) {
            callback.onComplete();
            return;
        }

        long timeout = DownloadSettings.getCleanFetchApkHeadTimeout(downloadId);

        // Reset before any path starts, so that a true left by an earlier run cannot suppress this
        // run's timer.
        done.set(false);
        final String downloadUrl = request.downloadInfo.getDownloadUrl();

        // Looks up the cached model by the download URL. On a miss it builds one from the request
        // with a last argument of 0 and caches it, so later runs reuse it.
        NativeDownloadModel model = AdModelCache.getInstance().getModelByPackage(downloadUrl);
        if (model == null) {
            model = new NativeDownloadModel(
                    request.downloadInfo,
                    request.state,
                    request.adExtra,
                    0
            );
            AdModelCache.getInstance().addModel(model);
        }
        final NativeDownloadModel finalModel = model;
        finalModel.setResumeEnabled(false);

        AppContextProvider.trace();

        DownloadFileCache.getInstance().removeCallback(finalModel.getUrl());

        boolean isFetchApk = DownloadSettings.isFetchApkCleanEnabled(downloadId);

        // Three cases. A known size is checked at once. Otherwise, if fetching is enabled, the
        // size arrives later from the headers. Otherwise no check runs and the timer fires with
        // zero delay.
        if(apkSize > 0) {
            checkAndDownload(downloadId, downloadUrl, apkSize, finalModel, storageMinSize, callback);
        } else if(isFetchApk) {
            fetchContentLength(downloadUrl, finalModel, new DownloadTaskImpl.SizeCallback() {
                @Override
                public void onSizeReceived(long apkSize) {
                    checkAndDownload(downloadId, downloadUrl, apkSize, finalModel, storageMinSize, callback);
                }
            });
        } else {
            timeout = 0L;
        }

        // In the known-size path done is already true, so this returns. In the fetch path it
        // completes the run when no headers arrive within timeout, and a late header listener then
        // returns early.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 确保只 onComplete 一次
                if (done.get()) {
                    return;
                }
                done.set(true);
                callback.onComplete();
            }
        }, timeout);
    }

    /**
     * 检查并执行下载：判断可用空间是否充足
     * 如果空间不足，执行清理；如果清理后仍然不足，进入清理弹窗逻辑
     */
    private void checkAndDownload(final int downloadId,
                           final String downloadUrl,
                           final long packageSize,
                           final NativeDownloadModel model,
                           final long storageMinSize,
                           final DownloadTaskImpl.CompletionCallback callback) {
        // Marks the run handled first, so the delayed timer never completes it a second time.
        done.set(true);
        boolean showDialog = false;
        // A size of 0 or less, such as when no Content-Length header was found, skips every check
        // and goes straight to completion.
        if (packageSize > 0) {
            // 构建事件参数 JSON
            JSONObject params = new JSONObject();
            try {
                params.putOpt("apk_size", packageSize);
            } catch (JSONException e) {
                mq.d(e);
            }

            // 计算所需空间：APK大小 × (倍数 + 1) + 最小空闲空间 - storageMinSize
            double multiplier = DownloadSettings.getCleanMinInstallSize(downloadId);
            // Example: a multiplier of 0.5 and a packageSize of 1000 give 1500 after longValue
            // truncates. Adding a configured minimum of 200 and subtracting a storageMinSize
            // argument of 100 gives 1600.
            long requiredSpace = Double.valueOf((multiplier + 1.0) * packageSize)
                    .longValue() + DownloadSettings.getStorageMinSize(downloadId) - storageMinSize;
            long currentAvailable = getAvailableSpace();

            // With 1200 available against 1600 required, the report, the quiet clean and the
            // recheck all run; with 1600 or more, nothing is cleaned.
            if (currentAvailable < requiredSpace) {
                // 空间不足，上报事件
                reportNotEnoughSpace(model, params, requiredSpace, currentAvailable);

                // 执行静默清理
                quietClean(model);

                // 清理后重新检查可用空间
                long afterCleanSpace = getAvailableSpace();
                // Rechecks against the same requiredSpace; only a shortfall that remains reaches
                // the dialog branch.
                if (afterCleanSpace < requiredSpace) {
                    // 清理后空间仍然不足
                    model.setDownloadInstalled(true);
                    String urlkey = model.getUrl();
                    // Registers an empty CacheCallback under the model URL. checkAndStart removes
                    // the entry for that URL at the start of a run.
                    DownloadFileCache.getInstance().putCallback(urlkey, new CacheCallback() {
                    });

                    // Both shown branches of showCleanDialog return false, so completion is still
                    // posted below.
                    showDialog = showCleanDialog(downloadId, model, downloadUrl, requiredSpace);

                    if (showDialog) {
                        model.setResumeEnabled(true);
                    }
                } else {
                    // 清理后空间充足
                    downloadAfterQuietClean(model, params, currentAvailable, afterCleanSpace);
                }
            }
        }

        // Posted to the handler rather than called directly, so completion runs after this method
        // returns, even when the call comes from the header listener.
        if (!showDialog) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete();
                }
            });
        }
    }

    /**
     * 获取包大小，内容是 Content-Length
     */
    private void fetchContentLength(String url, NativeDownloadModel model,
                                    final DownloadTaskImpl.SizeCallback callback) {
        // With no callback, nothing is requested and done stays false, so the delayed timer
        // completes the run.
        if (callback == null) {
            return;
        }

        // Passes the URL and a listener to hc.d; the listener's d override receives a header map.
        hc.d(url, new mk() {
            @Override
            public void d(Map<String, String> headers) {
                // Headers that arrive after the timer has already completed the run are ignored.
                if (done.get()) {
                    return;
                }
                done.set(true);

                long length = parseContentLength(headers);
                if (length > 0) {
                    JSONObject params = new JSONObject();
                    try {
                        params.putOpt("apk_size", length);
                        params.putOpt("available_space", getAvailableSpace());
                    } catch (JSONException e) {
                        mq.d(e);
                    }

                }

                // A length of 0 is still passed on, and checkAndDownload then skips the space
                // check.
                callback.onSizeReceived(length);
            }
        });
    }


    /**
     * Adds the two sizes to the caller's params object itself, so the later
     * cleanspace_download_after_quite_clean event carries them along with apk_size.
     */
    private void reportNotEnoughSpace(NativeDownloadModel model, JSONObject params,
                                      long requiredSpace, long currentAvailable) {
        try {
            params.putOpt("available_space", currentAvailable);
            params.putOpt("apk_download_need_size", requiredSpace);
        } catch (JSONException e) {
            mq.d(e);
        }

        EventSender.getInstance().sendEvent("clean_space_no_enough_for_download", params, model);
    }


    /**
     * Every before-and-after difference in this class comes from AppLinkUtils.getFreeSpace called
     * with 0.
     */
    private static long getAvailableSpace() {
        return AppLinkUtils.getFreeSpace(0L);
    }

    /**
     * 从headers里面获取ContentLength
     */
    private long parseContentLength(Map<String, String> headers) {
        // Null or empty headers yield 0.
        if (headers == null || headers.size() == 0) {
            return 0;
        }
        try {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Matches the header name case-insensitively and returns the first match; for
                // example, Content-Length: 2048 gives 2048.
                if ("content-length".equalsIgnoreCase(key)) {
                    return Long.parseLong(value);
                }
            }
        } catch (Exception e) {
            // A null or non-numeric value makes parseLong throw. The exception goes to mq.d and
            // the result falls through to 0.
            mq.d(e);
        }
        return 0;
    }

    /**
     * 清理并且上报
     */
    private static void quietClean(NativeDownloadModel model) {
        // Measures free space around the deletions so the event reports what this clean released.
        // The difference can be zero or negative when nothing was freed or other writes happened
        // meanwhile.
        long beforeSpace = getAvailableSpace();
        AppContextProvider.trace();
        DownloadCacheCleaner.deleteExpiredDownloads();
        DownloadCacheCleaner.deleteExpiredApks();
        // The settings id comes from model.getCount(), not from a caller's downloadId.
        int downloadId = model.getCount();
        if(DownloadSettings.isCleanAppCacheDir(downloadId)) {
            DownloadCacheCleaner.clearExternalCache(AppContextProvider.getContext());
        }
        long afterSpace = getAvailableSpace();
        JSONObject params = new JSONObject();
        try {
            params.putOpt("quite_clean_size", afterSpace - beforeSpace);
        } catch (JSONException e) {
            mq.d(e);
        }
        EventSender.getInstance().sendEvent("clean_quite_finish", params, model);
    }

    /**
     * Returns false on both paths. When the feature is enabled, it first sends
     * cleanspace_window_show with show_dialog_result 3.
     */
    private boolean showCleanDialog(final int downloadId, @NonNull NativeDownloadModel model, String downloadUrl, long packageSize) {
        if (!DownloadSettings.isCleanSpaceEnabled(downloadId) ) {
            return false;
        }

        AppContextProvider.trace();

        JSONObject params = new JSONObject();
        try {
            params.putOpt("show_dialog_result", 3);
        } catch (JSONException e) {
            mq.d(e);
        }
        EventSender.getInstance().sendEvent("cleanspace_window_show", params, model);
        return  false;
    }

    /**
     * 静默清理后空间足够，保存模型并上报
     */
    private void downloadAfterQuietClean(NativeDownloadModel model, JSONObject params,
                                         long beforeSpace, long afterSpace) {
        // Records reason "1" on the model and persists it before the event is sent.
        model.setDownloadFinishReason("1");
        SharedPrefModelStore.getInstance().saveModel(model);
        try {
            // beforeSpace was measured before the shortfall report and the clean, so this is the
            // whole gain seen across both.
            params.putOpt("quite_clean_size", afterSpace - beforeSpace);
        } catch (JSONException e) {
            mq.d(e);
        }

        EventSender.getInstance().sendEvent("cleanspace_download_after_quite_clean", params, model);
    }

    /**
     * JSONObject.putOpt skips null values, so a null packageName returns an empty object.
     */
    public static JSONObject buildInstallParams(String packageName) {
        JSONObject params = new JSONObject();
        try {
            params.putOpt("clean_space_install_params", packageName);
        } catch (JSONException e) {
            mq.d(e);
        }
        return params;
    }

    /**
     * Returns early when the feature is off; otherwise it only calls AppContextProvider.trace.
     */
    public static void cleanAfterCheck(final int downloadId) {

        if(!DownloadSettings.isCleanSpaceEnabled(downloadId)) {
            return;
        }

        AppContextProvider.trace();

    }

    /**
     * Returns false on both paths, tracing only when the feature is enabled for the id read
     * through downloadInfo.h().
     */
    public static boolean shouldClean(b downloadInfo, long storageMinSize) {
        int id = downloadInfo.h();
        if(!DownloadSettings.isCleanSpaceEnabled(id)) {
            return false;
        }

        AppContextProvider.trace();
        return false;
    }

    /**
     * Traces and returns 0 on every call.
     */
    public static long getMinRequiredSize() {

        AppContextProvider.trace();

        return 0L;
    }

    /**
     * checkAndStart clears this flag at entry; setRunning and isRunning give outside access to it.
     */
    public void setRunning(boolean running) {
        this.running.set(running);
    }

    public boolean isRunning() {
        return running.get();
    }

}
