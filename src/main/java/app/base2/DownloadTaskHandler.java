/*
 * Connects one ad download model to the download engine and reports its progress. `setAdId` loads
 * `modelBox`, which almost every other method reads, so it has to run first. `startDownload`
 * checks the storage location, builds headers and a `DownloadConfigBuilder` and hands them to
 * `AdDownloadPolicy.startTask`. Engine callbacks reach `TaskStatusListener`, which posts what=3
 * messages. `handleDownloadMessage` turns those messages into `DownloadListener` calls and
 * `EventSender` reports, while `handleStatusChange` sends click and state reports. Two pieces of
 * state carry across calls: a one-shot `taskCallback` armed by `initCallback`, and a
 * `fileStatusSent` flag that `resetAndNotify` clears.
 */
package app.base2;

import android.content.Context;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.component.utils.mq;
import com.ss.android.socialbase.appdownloader.OooO00o_2;
import com.ss.android.socialbase.downloader.c.vv;
import com.ss.android.socialbase.downloader.downloader.h;
import com.ss.android.socialbase.downloader.e.an;
import com.ss.android.socialbase.downloader.h.b;
import com.ss.android.socialbase.downloader.h.u;
import com.ss.android.socialbase.downloader.notification.hc;
import com.ss.android.socialbase.downloader.uo.d;

import java.io.File;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.ad.download.AdModelCache;
import app.ad.download.DownloadItemWrapper;
import app.api2.PermissionCallback;
import app.background.BackgroundInstaller;
import app.velralor.ClickEventStore;
import app.velralor.EventSender;
import app.config3.ChannelProvider;
import app.config4.DownloadRequestImpl;
import app.download.api.NativeDownloadModel;
import app.download.client.TaskCache;
import app.download.event.DownloadSnapshot;
import app.download.model.DownloadEventListener;
import app.download.model.DownloadListener;
import app.download.model.DownloadTask2;
import app.download.util.AppDownloadUtils;
import app.download.util.DownloadConfigBuilder;
import app.downloadcache.CleanSpaceStrategy;
import app.helper.AppLinkUtils;
import app.helper.CallbackRegistry;
import app.helper.DownloadSettings;
import app.helper.NotificationPayload;
import app.helper.WeakHandler;
import app.util.ErrorReporter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * `onMessage` is empty, so the what=3 messages this listener could receive are processed through
 * `handleDownloadMessage`, which takes the snapshot and listener registry as arguments instead of
 * reading them from fields.
 */
public class DownloadTaskHandler implements WeakHandler.MessageListener {
    /**
     * Key for every EventSender report made here; `setAdId` also uses it to load `modelBox`.
     */
    private long adId;
    /**
     * One-shot callback: created by `initCallback`, then set back to null right after it fires in
     * `handleDownloadMessage` or `notifyCallbackAndClear`.
     */
    private TaskCallback taskCallback;
    /**
     * Read only by `tryInstallFromMarket`, for the auto-open flag and the market fallback.
     */
    private DownloadTaskImpl settings;
    /**
     * Null until `setAdId` runs; almost every method dereferences it without a check.
     */
    public DownloadItemWrapper modelBox;
    /**
     * Ensures `reportFileStatus` sends file_status at most once until `resetAndNotify` clears it
     * again.
     */
    private boolean fileStatusSent = false;

    public DownloadTaskHandler(DownloadTaskImpl settings) { this.settings = settings; }

    /**
     * Turns the logExtra JSON into a header pair named "clickid". For '{"clickid":"42"}' it yields
     * ("clickid","42"). If the key is missing, `optString` gives an empty value and the pair is
     * still built. Empty input or malformed JSON returns null, and malformed JSON is also
     * reported.
     */
    private u parseClickId(String logExtra) {
        try {
            if (!TextUtils.isEmpty(logExtra)) {
                String clickId = new JSONObject(logExtra).optString("clickid");
                return new u("clickid", clickId);
            }
        } catch (JSONException e) {
            AppContextProvider.getErrorReporter().report(e, "parseLogExtra Error");
        }
        return null;
    }

    /**
     * True only for ad tasks whose extra URL passes `AdDownloadPolicy.isUrlAllowed`;
     * `shouldSkipDownload` relies on it.
     */
    private boolean canHandleInstall() {
        return AppLinkUtils.isAdTask(modelBox.downloadInfo)
                && AdDownloadPolicy.isUrlAllowed(modelBox.adExtra.getExtraUrl());
    }

    /**
     * A null argument gives false; otherwise `w()` must equal -3 and `an.c` must accept the `mk()`
     * and `gb()` values.
     */
    private boolean isDownloadedAndExists(b info) {
        return info != null && info.w() == -3
                && an.c(info.mk(), info.gb());
    }

    /**
     * Combines the package/URL check with the intercept flag; `startDownload` passes the result to
     * `startTask`.
     */
    private boolean isSatisfiedForAd() { return hasRequiredInfo() && isConfigEnabled(); }

    /**
     * Needs a non-null `downloadInfo` with both a package name and a download URL; `req` and
     * `modelBox.downloadInfo` are the same object.
     */
    private boolean hasRequiredInfo() {
        DownloadTask2 req = modelBox.downloadInfo;
        return req != null
                && !TextUtils.isEmpty(req.getPackageName())
                && !TextUtils.isEmpty(modelBox.downloadInfo.getDownloadUrl());
    }

    /**
     * Resolution order: an explicit file path wins outright. Next comes an existing engine record
     * for the same URL, kept only when storage permission is held or its path lies under the data
     * directory or the app's external download directory; otherwise that record is removed. After
     * that comes the configured path type, and last the root fallback. The result can be null.
     */
    private String resolveDownloadDir(d ttExt) {
        if (!TextUtils.isEmpty(modelBox.downloadInfo.getFilePath())) {
            return modelBox.downloadInfo.getFilePath();
        }
        b dlInfo = OooO00o_2.OoooO00().OooO(
                AppContextProvider.getContext(), modelBox.downloadInfo.getDownloadUrl());
        boolean grantedPermission;
        // Before Android 13 the write permission decides; from 13 on, any one of the three
        // media-read permissions counts as granted.
        if (!AppLinkUtils.isAndroid13OrLater()) {
            grantedPermission = CallbackRegistry.checkPermission(
                    "android.permission.WRITE_EXTERNAL_STORAGE");
        } else {
            grantedPermission = (CallbackRegistry.checkPermission(
                                "android.permission.READ_MEDIA_IMAGES")
                    || CallbackRegistry.checkPermission(
                                "android.permission.READ_MEDIA_AUDIO")
                    || CallbackRegistry.checkPermission(
                                "android.permission.READ_MEDIA_VIDEO"));
        }
        // Computed before the branch; calling it may create the external download directory as a
        // side effect.
        String externalPkgDir = getExternalDownloadDir();
        if (dlInfo != null && !TextUtils.isEmpty(dlInfo.mk())) {
            String existingPath = dlInfo.mk();
            // With permission held, an existing record is reused wherever its file lives.
            if (grantedPermission) {
                return existingPath;
            }
            if (existingPath.startsWith(
                    Environment.getDataDirectory().getAbsolutePath())) {
                return existingPath;
            }
            try {
                if (!TextUtils.isEmpty(externalPkgDir)
                        && existingPath.startsWith(externalPkgDir)) {
                    return existingPath;
                }
            } catch (Exception e) {
                mq.d(e);
            }
            // the existing download is not reachable without permission, drop it
            h.hc(com.ss.android.socialbase.downloader.downloader.b.tr())
                    .hc(dlInfo.h());
        }
        // This label event is sent every time the method gets this far, with code 1 when
        // permission is held and 2 otherwise.
        JSONObject labelData = new JSONObject();
        try {
            labelData.putOpt("ttdownloader_code", grantedPermission ? 1 : 2);
        } catch (JSONException e) {
            mq.d(e);
        }
        EventSender.getInstance().sendLabelEvent(
                "label_external_permission", labelData, modelBox);

        // Stays null if `getDownloadRootDir` throws, so the method can return null.
        String fallback = null;
        try {
            fallback = AppDownloadUtils.getDownloadRootDir();
        } catch (Exception ignored) { }

        // the configured path type picks the app's external download dir or its internal files dir
        int region = DownloadSettings.getExternalStoragePathType(ttExt);
        // Tracing the region values: 0 goes straight to the fallback. 4, and 2 without permission,
        // use the internal files dir. 3 uses the external dir if it is non-empty. 1 uses the
        // external dir only when permission is missing. 2 with permission, and any other value
        // such as 5, reach the fallback.
        if (region != 0) {
            if (region != 4 && (grantedPermission || region != 2)) {
                if ((region == 3 || !grantedPermission && region == 1)
                        && !TextUtils.isEmpty(externalPkgDir)) {
                    return externalPkgDir;
                }
            } else {
                File filesDir = AppContextProvider.getContext().getFilesDir();
                // If the files dir cannot be created, the `exists()` check fails and control drops
                // to the fallback.
                if (!filesDir.exists()) {
                    filesDir.mkdirs();
                }
                if (filesDir.exists()) {
                    return filesDir.getAbsolutePath();
                }
            }
        }
        return fallback;
    }

    /**
     * Accepts values that are listeners themselves, or soft/weak references whose referent is one.
     * Cleared references and other types are skipped. A null or empty map gives an empty list, and
     * the order follows the map's value iteration.
     */
    @NonNull
    public static List<DownloadListener> collectListeners(
            Map<Integer, Object> registry) {
        ArrayList<DownloadListener> result = new ArrayList<>();
        if (registry != null && !registry.isEmpty()) {
            for (Object obj : registry.values()) {
                if (obj instanceof DownloadListener) {
                    result.add((DownloadListener) obj);
                } else {
                    if (obj instanceof SoftReference
                            && ((SoftReference<?>) obj).get() instanceof DownloadListener) {
                        result.add((DownloadListener) ((SoftReference<?>) obj).get());
                    }
                    if (obj instanceof WeakReference
                            && ((WeakReference<?>) obj).get() instanceof DownloadListener) {
                        result.add((DownloadListener) ((WeakReference<?>) obj).get());
                    }
                }
            }
        }
        return result;
    }

    /**
     * Works like `collectListeners`, but gathers `DownloadEventListener` instances from the same
     * registry map.
     */
    @NonNull
    public static List<DownloadEventListener> collectAppListeners(
            Map<Integer, Object> registry) {
        ArrayList<DownloadEventListener> result = new ArrayList<>();
        if (registry != null && !registry.isEmpty()) {
            for (Object obj : registry.values()) {
                if (obj instanceof DownloadEventListener) {
                    result.add((DownloadEventListener) obj);
                } else {
                    if (obj instanceof SoftReference
                            && ((SoftReference<?>) obj).get() instanceof DownloadEventListener) {
                        result.add((DownloadEventListener) ((SoftReference<?>) obj).get());
                    }
                    if (obj instanceof WeakReference
                            && ((WeakReference<?>) obj).get() instanceof DownloadEventListener) {
                        result.add((DownloadEventListener) ((WeakReference<?>) obj).get());
                    }
                }
            }
        }
        return result;
    }

    /**
     * Calls back at once when write permission is already held. Otherwise it asks for
     * READ_EXTERNAL_STORAGE before Android 13. From 13 on it calls back at once if any media-read
     * permission is held, and requests READ_MEDIA_IMAGES if none is. `cb` may be null.
     */
    private void requestStoragePermission(PermissionCallback cb) {
        if (CallbackRegistry.checkPermission(
                "android.permission.WRITE_EXTERNAL_STORAGE")) {
            if (cb != null) { cb.onGranted(); }
            return;
        }
        String requiredPerm;
        if (!AppLinkUtils.isAndroid13OrLater()) {
            requiredPerm = "android.permission.READ_EXTERNAL_STORAGE";
        } else {
            if (CallbackRegistry.checkPermission("android.permission.READ_MEDIA_IMAGES")
                    || CallbackRegistry.checkPermission("android.permission.READ_MEDIA_AUDIO")
                    || CallbackRegistry.checkPermission("android.permission.READ_MEDIA_VIDEO")) {
                if (cb != null) { cb.onGranted(); }
                return;
            }
            requiredPerm = "android.permission.READ_MEDIA_IMAGES";
        }
        CallbackRegistry.requestPermissions(
                new String[]{requiredPerm}, new CallbackRegistry.ResultCallback() {
                    @Override
                    public void onDone() { if (cb != null) { cb.onGranted(); } }
                    @Override
                    public void onResult(String deniedPerm) {
                        if (cb != null) { cb.onDenied(deniedPerm); }
                    }
                });
    }

    private boolean isConfigEnabled() {
        return modelBox.adExtra.isInterceptEnabled();
    }

    /**
     * True only for non-ad tasks whose record passes `isDownloadedAndExists`; ad tasks never
     * satisfy it.
     */
    private boolean shouldDownloadFile(b dlInfo) {
        return !AppLinkUtils.isAdTask(modelBox.downloadInfo)
                && isDownloadedAndExists(dlInfo);
    }

    /**
     * Sends file_status only when the policy asks for it and the flag is clear. `fileExist` is 1
     * when `dlInfo` is non-null and `isDownloadedFile(k())` holds, and 2 otherwise, including a
     * null `dlInfo`.
     */
    void reportFileStatus(b dlInfo) {
        if (AdDownloadPolicy.needsFileStatusReport(modelBox.downloadInfo)
                && !fileStatusSent) {
            boolean isApk = dlInfo != null
                    && AppLinkUtils.isDownloadedFile(dlInfo.k());
            int fileExist = isApk ? 1 : 2;
            EventSender.getInstance().sendFileStatus("file_status", fileExist, modelBox);
            fileStatusSent = true;
        }
    }

    /**
     * `canHandleInstall` is always evaluated; `shouldDownloadFile` runs only when it returns
     * false.
     */
    boolean shouldSkipDownload(b dlInfo) {
        boolean dup = canHandleInstall();
        return dup || shouldDownloadFile(dlInfo);
    }

    /**
     * Returns 0 without side effects for a null context; otherwise it returns the id from
     * `AdDownloadPolicy.startTask`.
     */
    int startDownload(Context ctx, final vv listener) {
        if (ctx == null) { return 0; }

        Map<String, String> headers = modelBox.downloadInfo.getHeaders();
        List<u> httpHeader = new ArrayList<>();
        // The global flag defaults to 1, so the click-id header is sent unless config sets it to
        // another value. The click-id pair goes ahead of the model's own headers.
        if (AppContextProvider.getGlobalConfig().optInt(
                "enable_send_click_id_in_apk", 1) == 1
            && !TextUtils.isEmpty(modelBox.downloadInfo.getLogExtra())) {

            u cidHeader = parseClickId(modelBox.downloadInfo.getLogExtra());
            if (cidHeader != null) {
                httpHeader.add(cidHeader);
            }
        }
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // Null map entries are skipped rather than turned into headers.
                if (entry != null) {
                    httpHeader.add(new u(entry.getKey(), entry.getValue()));
                }
            }
        }
        String notifyTxt = NotificationPayload.buildPayload(
                String.valueOf(modelBox.downloadInfo.getId()),
                modelBox.downloadInfo.getPayloadExtra(),
                modelBox.downloadInfo.getPayloadOption(),
                String.valueOf(modelBox.downloadInfo.getModelType()));

        d ttExt = DownloadSettings.resolveExtraSettings(modelBox.downloadInfo);
        JSONObject extraData = DownloadSettings.getExtraObject(modelBox.downloadInfo);
        // When plans are disabled, the extra object is wrapped and "ah_plans" is set to an empty
        // array.
        if (!modelBox.adExtra.isPlanEnabled()) {
            extraData = AppLinkUtils.wrapWithExtra(extraData);
            AppLinkUtils.putJson(extraData, "ah_plans", new JSONArray());
        }
        int itemPriority = modelBox.downloadInfo.getPriority();
        // High-priority or forced multi-thread tasks override the model's priority with 4.
        if (modelBox.downloadInfo.isHighPriority()
                || AdDownloadPolicy.isForceMultiThread(modelBox.downloadInfo)) {
            itemPriority = 4;
        }
        // Must run before the id is generated, because the id is derived from the URL together
        // with this directory; the same URL in another directory gives another id.
        String downloadDir = resolveDownloadDir(ttExt);

        int genDownloadId = com.ss.android.socialbase.downloader.downloader.b.d(
                modelBox.downloadInfo.getDownloadUrl(), downloadDir);
        b dlInfo = h.hc(AppContextProvider.getContext())
                .gb(genDownloadId);
        // For model type 3 an existing record is marked with `tt(true)`. In
        // `handleDownloadMessage`, arg1 2 with `xn()` true notifies info listeners and then calls
        // `tt(false)`.
        if (dlInfo != null && 3 == modelBox.downloadInfo.getModelType()) {
            dlInfo.tt(true);
        }

        // Each `ttExt.d` key is read with the second argument as its default, and boolean setters
        // compare the result to 1. So "need_chunk_downgrade_retry" is on unless configured
        // otherwise, "retry_count" defaults to 5 and "backup_url_retry_count" to 0.
        DownloadConfigBuilder builder =
                new DownloadConfigBuilder(ctx, modelBox.downloadInfo.getDownloadUrl())
                        .setBackupUrls(modelBox.downloadInfo.getBackupUrls())
                        .setFileName(modelBox.downloadInfo.getFileName())
                        .setAppName(notifyTxt)
                        .setThreadInfos(httpHeader)
                        .setAutoOpen(modelBox.downloadInfo.isAutoOpen())
                        .setOverwrite(modelBox.downloadInfo.isOverwrite())
                        .setTitle(modelBox.downloadInfo.getTitle())
                        .setUrl(downloadDir)
                        .setCookie(modelBox.downloadInfo.getCookie())
                        .setEtag(modelBox.downloadInfo.getEtag())
                        .setNotificationText(modelBox.downloadInfo.getNotificationText())
                        .setTotalBytes(modelBox.downloadInfo.getTotalBytes())
                        .setBackupListener(listener)
                        .setCacheEnabled(modelBox.downloadInfo.isIndependentProcess()
                                || ttExt.d("need_independent_process", 0) == 1)
                        .setInterceptor(modelBox.downloadInfo.getInterceptor())
                        .setAutoRetry(modelBox.downloadInfo.isAutoRetry())
                        .setSavePath(modelBox.downloadInfo.getPackageName())
                        .setRefreshIntervalMs(1000).setThreadCount(100)
                        .setExtra(extraData)
                        .setResumeSupported(true).setSliceEnabled(true)
                        .setMaxThreads(ttExt.d("retry_count", 5))
                        .setRetryCount(ttExt.d("backup_url_retry_count", 0))
                        .setSliceEnabled(true)
                        .setShowProgress(
                                ttExt.d("need_head_connection", 0) == 1)
                        .setMultiThread(
                                ttExt.d("need_https_to_http_retry", 0) == 1)
                        .setSilent(
                                ttExt.d("need_chunk_downgrade_retry", 1) == 1)
                        .setSkipVerify(
                                ttExt.d("need_retry_delay", 0) == 1)
                        .setMd5(ttExt.b("retry_delay_time_array"))
                        .setValidateEnabled(
                                ttExt.d("need_reuse_runnable", 0) == 1)
                        .setPriority(itemPriority)
                        .setContinueOnFail(modelBox.downloadInfo.isContinueOnFail())
                        .setDebugEnabled(modelBox.downloadInfo.isDebugEnabled());

        // An empty MIME type falls back to the APK package type.
        if (!TextUtils.isEmpty(modelBox.downloadInfo.getMimeType())) {
            builder.setMimeType(modelBox.downloadInfo.getMimeType());
        } else {
            builder.setMimeType("application/vnd.android.package-archive");
        }

        // These calls come after the builder chain, so they override the auto-open and auto-retry
        // values set from the model.
        if (ttExt.d("notification_opt_2", 0) == 1) {
            builder.setAutoOpen(false);
            builder.setAutoRetry(true);
        }

        CleanSpaceStrategy cleanStrategy = null;
        // The strategy object is kept so the task id can be handed to it after the start.
        if (ttExt.d("clear_space_use_disk_handler", 0) == 1) {
            cleanStrategy = new CleanSpaceStrategy();
            builder.setRetryStrategy(cleanStrategy);
        }
        DownloadTask2 modelBoxInfo = modelBox.downloadInfo;
        // Only a `DownloadRequestImpl` with a non-empty checksum passes it to the builder's
        // `setUserAgent`.
        if (modelBoxInfo instanceof DownloadRequestImpl
                && !TextUtils.isEmpty(((DownloadRequestImpl) modelBoxInfo).getChecksum())) {
            builder.setUserAgent(((DownloadRequestImpl) modelBox.downloadInfo).getChecksum());
        }
        int id = AdDownloadPolicy.startTask(modelBox, isSatisfiedForAd(), builder);

        // The id exists only after `startTask` returns, so it is handed to the clean-space
        // strategy here.
        if (cleanStrategy != null) { cleanStrategy.setResultCode(id); }
        return id;
    }

    void initCallback() {
        // Leaves a pending callback in place. When it fires, it reports download state 2 for
        // `adId`.
        if (taskCallback == null) {
            taskCallback = new TaskCallback() {
                @Override
                public void onTaskReady(b dlInfo) {
                    EventSender.getInstance()
                            .sendDownloadState(adId, 2, dlInfo);
                }
            };
        }
    }

    /**
     * Ignores null messages and any `what` other than 3. `msg.obj` and `arg1` come from
     * `TaskStatusListener`, so arg1 holds the code of the engine callback that fired.
     */
    void handleDownloadMessage(Message msg, DownloadSnapshot snapshot,
                               Map<Integer, Object> registry) {
        if (msg == null) return;
        if (msg.what != 3) return;
        b dlInfo = (b) msg.obj;
        switch (msg.arg1) {
            case 1:
            case 6:
                break;
            case 2:
                if (dlInfo.xn()) {
                    TaskCache.getInstance().notifyInfoListeners(
                            modelBox.downloadInfo, modelBox.adExtra, modelBox.state);
                    dlInfo.tt(false);
                }
                EventSender.getInstance().sendInstallEvent(dlInfo);
                break;
        }

        // The snapshot is refreshed before listeners run, so they see the data from this message.
        snapshot.updateFrom(dlInfo);
        PauseOptimizer.optimiseProgress(snapshot);

        // Listener dispatch below uses this mapped code; mapped values other than 1, 2 and 3
        // trigger no listener call.
        int statusCode = AppDownloadUtils.getInstallStatusCode(dlInfo.w());
        int progress;
        long total;
        total = dlInfo.mb();
        progress = 0;
        // Percent uses long arithmetic via 100L. For example, 512 of 2048 gives 512*100/2048 = 25.
        // A total of 0 or less leaves progress at 0.
        if (total > 0) {
            progress = (int) (dlInfo.js() * 100L / total);
        }

        // The pending callback fires once total is known, or earlier when the "fix_click_start"
        // setting is on. It is then cleared, so it fires again only after another `initCallback`.
        if (total > 0 || d.b().d("fix_click_start")) {
            if (taskCallback != null) {
                taskCallback.onTaskReady(dlInfo);
                taskCallback = null;
            }
        }
        for (DownloadListener listener : collectListeners(registry)) {
            switch (statusCode) {
                case 1:
                    if (dlInfo.w() == 11) {
                        for (DownloadEventListener appL
                                : collectAppListeners(registry)) {
                        }
                    } else {
                        listener.onDownloadActive(snapshot,
                                PauseOptimizer.optimisePercent(
                                        dlInfo.h(), progress));
                    }
                    break;
                case 2:
                    listener.onDownloadPaused(snapshot,
                            PauseOptimizer.optimisePercent(
                                    dlInfo.h(), progress));
                    break;
                case 3:
                    // Within mapped code 3 the raw `w()` value decides. -4 goes to idle and -1 to
                    // failed. -3 goes to installed for ad tasks and finished otherwise. Other
                    // values make no call.
                    if (dlInfo.w() == -4) {
                        listener.onIdle();
                    } else if (dlInfo.w() == -1) {
                        listener.onDownloadFailed(snapshot);
                    } else if (dlInfo.w() == -3) {
                        if (AppLinkUtils.isAdTask(modelBox.downloadInfo)) {
                            listener.onInstalled(snapshot);
                        } else {
                            listener.onDownloadFinished(snapshot);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * The model is assigned even when incomplete; an incomplete model is only reported.
     */
    public void setAdId(long adId) {
        this.adId = adId;
        modelBox = AdModelCache.getInstance().buildAdModelInfo(adId);
        if (modelBox.isIncomplete()) {
            ErrorReporter.getInstance().reportError("setAdId ModelBox notValid");
        }
    }

    /**
     * Clearing the flag first lets the next `reportFileStatus` send again.
     */
    public void resetAndNotify(b dlInfo) {
        fileStatusSent = false;
        notifyCallbackAndClear(dlInfo);
    }

    /**
     * Unlike `handleDownloadMessage`, this dispatches on the raw `w()` value. An empty list
     * returns before anything is touched, and a null `dlInfo` or snapshot sends `onIdle` to every
     * listener.
     */
    void notifyListeners(b dlInfo, DownloadSnapshot snapshot,
                         List<DownloadListener> listeners,
                         boolean cache) {
        if (listeners.isEmpty()) return;
        if (dlInfo == null || snapshot == null) {
            for (DownloadListener l : listeners) {
                l.onIdle();
            }
            return;
        }
        int progress = 0;
        // Any exception while computing progress leaves 0, and a negative result is clamped to 0.
        try { if (dlInfo.mb() > 0) {
                progress = (int) (dlInfo.js() * 100L / dlInfo.mb());
            }
        } catch (Exception e) {
            mq.d(e);
        }
        if (progress < 0) progress = 0;

        snapshot.updateFrom(dlInfo);
        PauseOptimizer.optimiseProgress(snapshot);

        for (DownloadListener listener : listeners) {
            switch (dlInfo.w()) {
                case 11:
                    // For 11, listeners that are also `DownloadEventListener` get no call; all
                    // others see an active download.
                    boolean appAware = listener instanceof DownloadEventListener;
                    if (!appAware) {
                        listener.onDownloadActive(snapshot,
                                PauseOptimizer.optimisePercent(
                                        dlInfo.h(), progress));
                    }
                    break;
                case -4:
                case 0:
                    // For ad tasks, the snapshot status is rewritten to -3 before `onInstalled`,
                    // so listeners see the same status as a -3 record.
                    if (AppLinkUtils.isAdTask(modelBox.downloadInfo)) {
                        snapshot.status = -3;
                        listener.onInstalled(snapshot);
                    } else {
                        listener.onIdle();
                    }
                    break;
                case 7:
                case 1:
                case 5:
                case 2:
                case 3:
                case 8:
                case 4:
                    listener.onDownloadActive(snapshot,
                            PauseOptimizer.optimisePercent(
                                    dlInfo.h(), progress));
                    break;
                case -2:
                    listener.onDownloadPaused(snapshot,
                            PauseOptimizer.optimisePercent(
                                    dlInfo.h(), progress));
                    break;
                case -1:
                    listener.onDownloadFailed(snapshot);
                    break;
                case -3:
                    // `cache` alone decides between `onInstalled` and `onDownloadFinished` for -3,
                    // whatever the task type.
                    if (cache) {
                        listener.onInstalled(snapshot);
                    } else {
                        listener.onDownloadFinished(snapshot);
                    }
                    break;
            }
        }
    }

    /**
     * Passes straight to `cb` when the saved path is under the data directory or the app's
     * external data root. That root is the parent of the external cache dir, trimmed at its first
     * "/cache", so "/x/cache/y" becomes "/x". An exception, such as a null cache dir, or an empty
     * path leads to a permission request.
     */
    void checkStoragePermission(@NonNull PermissionCallback cb) {
        boolean pathOk = false;
        if (!TextUtils.isEmpty(modelBox.downloadInfo.getFilePath())) {
            String savePath = modelBox.downloadInfo.getFilePath();
            if (savePath.startsWith(Environment.getDataDirectory().getAbsolutePath())) {
                pathOk = true;
            } else {
                try {
                    String dataDir = AppContextProvider.getContext().getExternalCacheDir().getParent();
                    if (dataDir.endsWith("/cache")) {
                        dataDir = dataDir.substring(0, dataDir.indexOf("/cache"));
                    }
                    if (savePath.startsWith(dataDir)) {
                        pathOk = true;
                    }
                } catch (Exception ignored) { }
            }
        }
        if (pathOk) {
            cb.onGranted();
        } else {
            requestStoragePermission(new PermissionCallback() {
                @Override
                public void onGranted() { cb.onGranted(); }
                @Override
                public void onDenied(String perm) {
                    AppContextProvider.getDialogHelper().show(
                            1, AppContextProvider.getContext(), modelBox.downloadInfo,
                            "您已禁止使用存储权限，请授权后再下载",
                            null, 1);
                    EventSender.getInstance().sendAdAction(adId, 1);
                    cb.onDenied(perm);
                }
            });
        }
    }

    /**
     * Returns early for a null model, a null `dlInfo` or `h()` equal to 0. Codes -1 and -4 always
     * send ad status 2; other codes send it only under the policy or click conditions below.
     * Example: -2 with clickCal true, reporting and tracking enabled and no stored event sends
     * status 2 twice plus download state 4.
     */
    void handleStatusChange(b dlInfo, boolean clickCal) {
        if (modelBox.downloadInfo == null || dlInfo == null
                || dlInfo.h() == 0) return;
        int eventCode = dlInfo.w();
        if (eventCode != -1 && eventCode != -4) {
            if (AdDownloadPolicy.needsFileStatusReport(modelBox.downloadInfo)
                    || (clickCal && ClickEventStore.getInstance().isReportEnabled()
                        && (eventCode == -2 || eventCode == -3))) {
                EventSender.getInstance().sendAdStatus(adId, 2);
            }
        } else {
            EventSender.getInstance().sendAdStatus(adId, 2);
        }
        switch (eventCode) {
            case -1:
            case -4:
                // A failed or -4 record re-arms the one-shot callback and caches a model keyed by
                // `h()`.
                initCallback();
                AdModelCache.getInstance().addModel(new NativeDownloadModel(
                        modelBox.downloadInfo, modelBox.state,
                        modelBox.adExtra, dlInfo.h()));
                break;
            case -3:
                // For ad tasks, -3 is reported as a failure and nothing else is sent.
                if (AppLinkUtils.isAdTask(modelBox.downloadInfo)) {
                    ErrorReporter.getInstance().reportFailure("SUCCESSED isInstalledApp");
                    return;
                }
                EventSender.getInstance().sendDownloadState(adId, 5, dlInfo);
                if (clickCal && ClickEventStore.getInstance().isTrackingEnabled()
                        && !ClickEventStore.getInstance().hasEvent(adId, modelBox.downloadInfo.getLogExtra())) {
                    EventSender.getInstance().sendAdStatus(adId, 2);
                }
                break;
            case -2:
                EventSender.getInstance().sendDownloadState(adId, 4, dlInfo);
                if (clickCal && ClickEventStore.getInstance().isTrackingEnabled()
                        && !ClickEventStore.getInstance().hasEvent(adId, modelBox.downloadInfo.getLogExtra())) {
                    EventSender.getInstance().sendAdStatus(adId, 2);
                }
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
                // Every code in this group reports download state 3; codes not listed in the
                // switch send no state.
                EventSender.getInstance().sendDownloadState(adId, 3, dlInfo);
                return;
        }
    }

    /**
     * Only market mode 2 allows anything: market type 2 always, and type 1 only when
     * "disable_lp_if_market" is 1.
     */
    public boolean isMarketDownloadAllowed(int marketType) {
        if (modelBox.adExtra.getMarketMode() == 2
                && marketType == 2) { return true; }
        if (modelBox.adExtra.getMarketMode() != 2) return false;
        if (marketType == 1) {
            boolean blocksLanding = AppContextProvider.getGlobalConfig().optInt(
                    "disable_lp_if_market", 0) == 1;
            return blocksLanding;
        }
        return false;
    }

    /**
     * Ad tasks bypass the market checks: the cached model's count goes to `hc.d().an` and the
     * background install result is returned. For other tasks, a blocked market lets mode 4 set
     * auto-open once when clicked. Otherwise a market install is tried, then `settings`' market
     * opener.
     */
    boolean tryInstallFromMarket(Context context, int marketType, boolean clickCal) {
        if (AppLinkUtils.isAdTask(modelBox.downloadInfo)) {
            NativeDownloadModel model = AdModelCache.getInstance().getModel(modelBox.id);
            if (model != null) {
                hc.d().an(model.getCount());
            }
            return BackgroundInstaller.installFromAd(modelBox);
        }
        if (!isMarketDownloadAllowed(marketType)
                || TextUtils.isEmpty(modelBox.downloadInfo.getPackageName())
                || AppContextProvider.getGlobalConfig().optInt("disable_market") == 1) {
            if (clickCal && modelBox.adExtra.getMarketMode() == 4
                    && !settings.isAutoOpen()) {
                settings.markAutoOpen(true);
                return true;
            }
        } else if (BackgroundInstaller.installFromMarket(modelBox, marketType)) {
            return true;
        } else {
            return settings.isMarketAvailable() && settings.tryOpenMarket(true);
        }
        return false;
    }

    /**
     * Requires the channel switch, market permission for the type and a non-ad request.
     */
    public boolean canUseMarket(int marketType, DownloadTask2 req) {
        return ChannelProvider.isEnabled()
                && isMarketDownloadAllowed(marketType)
                && !AppLinkUtils.isAdTask(req);
    }

    /**
     * True only for a non-click call in market mode 1.
     */
    boolean isAutoOpenAllowed(boolean clickCal) {
        return !clickCal && modelBox.adExtra.getMarketMode() == 1;
    }

    /**
     * `getExternalFilesDir` can return null when external storage is unavailable. The directory is
     * created if missing, and null is returned when it still does not exist.
     */
    @Nullable
    public String getExternalDownloadDir() {
        File extFilesDir = AppContextProvider.getContext().getExternalFilesDir(
                Environment.DIRECTORY_DOWNLOADS);
        if (extFilesDir != null) {
            if (!extFilesDir.exists()) extFilesDir.mkdirs();
            if (extFilesDir.exists()) return extFilesDir.getAbsolutePath();
        }
        return null;
    }

    /**
     * May be called with null `dlInfo`; the pending callback receives it as given and is then
     * cleared.
     */
    public void notifyCallbackAndClear(@Nullable b dlInfo) {
        if (taskCallback != null) {
            taskCallback.onTaskReady(dlInfo);
            taskCallback = null;
        }
    }

    @Override
    public void onMessage(Message msg) {}

    public interface TaskCallback { void onTaskReady(b dlInfo); }

    // forwards download status callbacks to the handler as what=3 messages
    static class TaskStatusListener extends com.ss.android.socialbase.downloader.c.d {
        private WeakHandler handler;

        TaskStatusListener(WeakHandler h) { handler = h; }

        /**
         * Uses a pooled Message and carries only `dlInfo` and a code, which
         * `handleDownloadMessage` reads back from `obj` and `arg1`.
         */
        private void sendStatusMessage(b dlInfo, int eventCode) {
            Message msg = Message.obtain();
            msg.what = 3;
            msg.obj = dlInfo;
            msg.arg1 = eventCode;
            handler.sendMessage(msg);
        }

        /**
         * Engine callbacks map to codes: an -4, b 4, c -2, d 1, h 11, hc 2, u -3.
         */
        @Override public void an(b dlInfo) {
            sendStatusMessage(dlInfo, -4);
        }
        @Override public void b(b dlInfo) {
            sendStatusMessage(dlInfo, 4);
        }
        @Override public void c(b dlInfo) {
            sendStatusMessage(dlInfo, -2);
        }
        @Override public void d(b dlInfo) {
            sendStatusMessage(dlInfo, 1);
        }
        @Override public void h(b dlInfo) {
            sendStatusMessage(dlInfo, 11);
        }
        @Override public void hc(b dlInfo) {
            sendStatusMessage(dlInfo, 2);
        }
        @Override public void u(b dlInfo) {
            sendStatusMessage(dlInfo, -3);
        }
        /**
         * Maps the callback that carries an exception to -1; the exception itself is not
         * forwarded.
         */
        @Override public void d(b dlInfo, com.ss.android.socialbase.downloader.u.d baseException) {
            sendStatusMessage(dlInfo, -1);
        }
    }
}
