/*
 * Coordinates app-package downloads on top of the downloader library. A lazily created singleton
 * holds the listeners and callbacks that hosts register, and the first init call with a non-null
 * context does one-time setup: it registers the connectivity and media-mount broadcasts and a
 * retry-scheduling hook. addDownloadTask turns a DownloadConfigBuilder into a task: it normalizes
 * headers, names and MIME type, derives an id, merges extra settings, picks a listener and
 * provider, then builds and starts the task, possibly after a notification-permission prompt. One
 * DownloadReceiver instance is both the registered receiver and the lock for all registration
 * flags.
 */
package com.ss.android.socialbase.appdownloader;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;

import app.log2.Logger;
import com.bytedance.sdk.openadsdk.api.plugin.StorageDirs;
import com.ss.android.socialbase.appdownloader.u.DownloadNotifier;
import com.ss.android.socialbase.appdownloader.u.IconBitmapCache;
import com.ss.android.socialbase.appdownloader.u.NotificationPermissionHelper;
import com.ss.android.socialbase.appdownloader.view.DownloadHandleNotificationActivity;
import com.ss.android.socialbase.downloader.c.e;
import com.ss.android.socialbase.downloader.c.k;
import com.ss.android.socialbase.downloader.c.mt;
import com.ss.android.socialbase.downloader.c.s;
import com.ss.android.socialbase.downloader.c.vv;
import com.ss.android.socialbase.downloader.c.z;
import com.ss.android.socialbase.downloader.downloader.b;
import com.ss.android.socialbase.downloader.downloader.h;
import com.ss.android.socialbase.downloader.downloader.rf;
import com.ss.android.socialbase.downloader.e.an;
import com.ss.android.socialbase.downloader.h.c;
import com.ss.android.socialbase.downloader.hc.u;
import com.ss.android.socialbase.downloader.impls.yo;
import com.ss.android.socialbase.downloader.uo.d;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import app.download.util.AppDownloadUtils;
import app.download.util.DownloadConfigBuilder;

import app.callback3.MapProvider;
import app.callback3.BaseCallback;
import app.callback3.ActionCallback;
import app.callback3.TaskStatusListener;
import app.callback3.TaskCallback;
import app.callback3.EmptyListener;
import app.callback3.DownloadEventListener;
import app.callback3.UriProvider;
import app.callback3.TaskEventListener;
import app.callback3.DialogFactory;
import app.callback3.ControlCallback;

import task.DownloadInitTask;

import config.UserAgentConfig;

import org.json.JSONObject;

public class AppDownloadManager {
    /**
     * Log tag passed to every logging call in this class.
     */
    private static final String TAG = "OooO00o";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile AppDownloadManager INSTANCE = null;

    private DialogFactory mDownloadAdapter;
    private DownloadEventListener mEventListener;
    private TaskEventListener mNotifyListener;
    private UriProvider mInstallListener;

    private z mTaskListener;
    private mt mNotifyCallback;
    /**
     * The same receiver object is registered for every filter and is also the monitor that guards
     * the registration flags, so it must not be replaced after construction.
     */
    private DownloadReceiver mDownloadReceiver = new DownloadReceiver();
    private TaskCallback mDownloadEventListener;

    private TaskStatusListener mInstallCallback;

    private MapProvider mInstallReceiverListener;
    private String mDownloadPath, mPackageName;
    private ActionCallback mInstallWatcher;


    private Future mRetryFuture;
    private int mKeepReceiverTime;

    /**
     * True once the connectivity and media-mount filters are registered; only
     * unregisterDownloadReceiver clears it.
     */
    private static boolean mIsReceiverRegistered;
    /**
     * True once the package-added/replaced filter is registered; unregisterDownloadReceiver clears
     * it together with mIsReceiverRegistered.
     */
    private static boolean mIsInstallReceiverRegistered;
    /**
     * Set at the end of the first successful setup in init(Context), so later init calls skip the
     * whole setup block.
     */
    private static boolean mIsSetup;

    private AppDownloadManager() {
    }

    /**
     * Double-checked locking: the unsynchronized null check keeps later calls lock-free, and the
     * second check inside the lock stops two racing threads from each creating an instance.
     */
    public static AppDownloadManager getInstance() {
        if (INSTANCE == null) {
            synchronized (AppDownloadManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AppDownloadManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Only non-null arguments overwrite the stored adapter and listeners, so passing null keeps
     * one set earlier; setup is then delegated to init(Context).
     */
    @Deprecated
    public void init(Context context, String path, DialogFactory adapter, DownloadEventListener eventListener, TaskEventListener notifyListener) {

        if (adapter != null) {
            mDownloadAdapter = adapter;
        }
        if (eventListener != null) {
            mEventListener = eventListener;
        }
        if (notifyListener != null) {
            mNotifyListener = notifyListener;
        }
        init(context);
    }

    private void init(Context context) {
        // A null context returns before mIsSetup is set, so a later call with a real context can
        // still run the setup.
        if (context == null) {
            return;//1 非空判断
        }
        if (!mIsSetup) {//2 初始化判断
            // The APK MIME literal passed here is the same one used for the lookups in
            // getCompletedInfos and getInstalledDownloadInfos.
            u.d("application/vnd.android.package-archive");
            b.d(context);
            b.d(new DownloadInitTask());
            // When this flag is set, receiver registration is deferred 5 seconds through a
            // scheduled runnable; otherwise it happens inline before the retry hook is installed.
            if (mIsInstallRetryEnabled) {
                b.d(new Runnable() {
                    @Override
                    public void run() {
                        registerDownloadReceiver();
                    }
                }, 5, TimeUnit.SECONDS);
            } else {
                registerDownloadReceiver();
            }
            registerRetryListener();
            // Set last, so an exception thrown by any earlier setup step leaves it false and the
            // next init call runs the setup again.
            mIsSetup = true;
        }

    }

    /**
     * Chooses between delayed and immediate receiver registration in init; it starts false when
     * the instance is constructed.
     */
    private boolean mIsInstallRetryEnabled = false;

    /**
     * A null or empty path is ignored, so an earlier non-empty path stays in place.
     */
    public void setDownloadPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        mDownloadPath = path;
    }

    public void setTaskListener(z listener) {
        mTaskListener = listener;
    }

    public void setNotifyCallback(mt callback) {
        mNotifyCallback = callback;
    }

    public void setTaskConfig(rf config) {
        h.hc(b.tr()).d(config);
    }

    public void setInstallWatcher(ActionCallback watcher) {
        mInstallWatcher = watcher;
    }

    public void setInstallReceiverListener(MapProvider listener) {
        mInstallReceiverListener = listener;
    }

    public void setInstallCallback(TaskStatusListener callback) {
        mInstallCallback = callback;
    }

    public void setDownloadEventListener(TaskCallback listener) {
        mDownloadEventListener = listener;
    }

    public void setInstallListener(UriProvider listener) {
        mInstallListener = listener;
    }

    public TaskStatusListener getInstallCallback() {
        return mInstallCallback;
    }

    public EmptyListener getSettings() {
        return null;
    }

    public TaskCallback getDownloadEventListener() {
        return mDownloadEventListener;
    }

    /**
     * Enabled only when "package_flag_config" equals exactly 1. Its default is 1, so a missing key
     * counts as enabled, while 0 or 2 count as disabled.
     */
    public boolean isPackageFlagEnabled() {
        return d.hc().optInt("package_flag_config", 1) == 1;
    }

    public TaskEventListener getNotifyListener() {
        return mNotifyListener;
    }

    public UriProvider getInstallListener() {
        return mInstallListener;
    }

    public DownloadEventListener getEventListener() {
        return mEventListener;
    }

    /**
     * On API 31 and above, a positive per-download "enable_target_34" value selects
     * DownloadHandleNotificationActivity; otherwise, and always below 31, DownloadHandlerService
     * is the target. For example, on API 33 with the value 1, the pair is (activity intent, true).
     * The Boolean tells getPendingIntent which factory to use.
     */
    public static Pair<Intent, Boolean> buildNotificationIntent(Context context, int id) {
        Intent intent;
        boolean shouldUseActivity;

        if (Build.VERSION.SDK_INT >= 31) {
            shouldUseActivity = d.d(id).hc("enable_target_34") > 0;
        } else {
            shouldUseActivity = false;
        }

        if (shouldUseActivity) {
            intent = new Intent(context, DownloadHandleNotificationActivity.class);
        } else {
            intent = new Intent(context, DownloadHandlerService.class);
        }

        return new Pair<>(intent, shouldUseActivity);
    }

    /**
     * The download id doubles as the request code, so each download gets its own PendingIntent,
     * and FLAG_UPDATE_CURRENT replaces the extras of an existing one with that id. FLAG_IMMUTABLE
     * satisfies the mutability-flag requirement of newer Android versions. pair.second is unboxed,
     * so it must not be null.
     */
    public static PendingIntent getPendingIntent(Context context, Pair<Intent, Boolean> pair, int id) {
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent result;
        if (pair.second) {
            result = PendingIntent.getActivity(context, id, pair.first, flags);
        } else {
            result = PendingIntent.getService(context, id, pair.first, flags);
        }
        return result;
    }

    /**
     * True only when AppDownloadUtils.installApkAsync returns exactly 1 for this id; every other
     * return code maps to false.
     */
    public static boolean isAutoInstallEnabled(Context context, int downloadId) {
        int i = AppDownloadUtils.installApkAsync(context, downloadId, true);
        return i == 1;
    }

    /**
     * Returns null for a null callback; addDownloadTask passes null, so in that path no listener
     * object is created.
     */
    private s createDownloadListener(final BaseCallback callback) {
        if (callback == null) {
            return null;
        }
        return new s() {
            @Override
            public void d(int status, com.ss.android.socialbase.downloader.h.b info, String value, String extra) {
                // Status 1, 3, 5, 6 or 7 reaches info.w(); status 9 calls b.tr() and returns;
                // every other status returns without action.
                if (status != 1 && status != 3) {
                    if (status == 9) {
                        b.tr();
                        return;
                    }
                    if (status != 5 && status != 6 && status != 7) {
                        return;
                    }
                }
                info.w();
            }

            @Override
            public boolean d(boolean enabled) {
                throw null;
            }

            @Override
            public String d() {
                throw null;
            }
        };
    }

    /**
     * Returns null when any argument is missing, so a null directory from a storage lookup just
     * moves getAppDownloadInfo on to its next candidate. Otherwise it looks up the key together
     * with the directory's absolute path.
     */
    private com.ss.android.socialbase.downloader.h.b findDownloadInfo(Context context, String key, File file) {
        if (context == null || TextUtils.isEmpty(key) || file == null) {
            return null;
        }
        return h.hc(context).hc(key, file.getAbsolutePath());
    }

    /**
     * Scans in list order and returns the first non-null entry whose nu() is true; returns null
     * for a null list or when nothing matches.
     */
    private com.ss.android.socialbase.downloader.h.b findCompletedInfo(Context context, String key) {
        List<com.ss.android.socialbase.downloader.h.b> completedInfoList = h.hc(context).d(key);
        if (completedInfoList != null) {
            for (com.ss.android.socialbase.downloader.h.b info : completedInfoList) {
                if (info != null && info.nu()) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Tries four directories in order and stops at the first hit: the default download dir,
     * StorageDirs' "Download" dir, the public Downloads dir, then StorageDirs' base dir. The
     * list-based fallback runs only when "get_download_info_by_list" is enabled. Any Throwable is
     * logged and turns into null.
     */
    public com.ss.android.socialbase.downloader.h.b getAppDownloadInfo(Context context, String key) {
        if (TextUtils.isEmpty(key) || context == null) {
            return null;
        }
        try {
            com.ss.android.socialbase.downloader.h.b downloadInfo = findDownloadInfo(context, key, getDefaultDownloadDir());
            if (downloadInfo == null) {
                downloadInfo = findDownloadInfo(context, key, StorageDirs.d(context, "Download"));
            }
            if (downloadInfo == null) {
                downloadInfo = findDownloadInfo(context, key, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
            }
            if (downloadInfo == null) {
                downloadInfo = findDownloadInfo(context, key, StorageDirs.d(context));
            }

            boolean isFindAppInfoAll = d.b().d("get_download_info_by_list");
            if (downloadInfo == null && isFindAppInfoAll) {
                downloadInfo = findCompletedInfo(context, key);
            }
            return downloadInfo;
        } catch (Throwable e) {
            String msg = String.format("getAppDownloadInfo error:%s", new Object[]{e.getMessage()});
            com.ss.android.socialbase.downloader.an.d.hc(TAG, msg);
        }
        return null;
    }

    /**
     * Returns the task id on success and 0 when the config, context, key or derived paths are
     * missing or when any step throws.
     */
    public int addDownloadTask(DownloadConfigBuilder config) {
        final c downloadTask;
        // 1.配置检查
        if (config == null || config.getContext() == null) {
            return 0;
        }

        int id;
        try {
            // 2.请求头
            List<com.ss.android.socialbase.downloader.h.u> headers = buildHeaders(config.getThreadInfos());
            // 3.标识检测
            String identifyKey = config.getDownloadKey();
            if (TextUtils.isEmpty(identifyKey)) {
                return 0;
            }

            // 4.设置信息
            int progressStep = config.getProgressStep();
            // A progress step of 0 marks default granularity. The flag is fed both to
            // generated-name creation and to applyDownloadSettings.
            boolean isDefaultStepGranularity = (progressStep == 0);
            // This value is the title, or a generated APK name when the title is empty. It is the
            // value checked for the .apk suffix, passed to an.c and given to the builder's first
            // d(...) call.
            String saveDirPath = config.getTitle();
            String fileName = config.getFileName();
            String mimeTypeStr = config.getMimeType();
            //5.名称
            if (TextUtils.isEmpty(saveDirPath)) {
                saveDirPath = AppDownloadUtils.getApkFileName(identifyKey, fileName, mimeTypeStr, isDefaultStepGranularity);
            }
            // Keeps the last 255 characters so a suffix such as ".apk" survives. For example, a
            // 300-character value becomes substring(45).
            if (saveDirPath.length() > 255) {
                saveDirPath = saveDirPath.substring(saveDirPath.length() - 255);
            }
            //6.文件名称
            String dfileName = TextUtils.isEmpty(fileName) ? saveDirPath : fileName;
            //7.mimeType
            mimeTypeStr = saveDirPath.endsWith(".apk") && !AppDownloadUtils.isApkMimeType(mimeTypeStr)
                    ? "application/vnd.android.package-archive" : mimeTypeStr;

            String url = config.getUrl();
            // An empty URL falls back to AppDownloadUtils.getDownloadRootDir(); otherwise the URL
            // string itself is the value used to derive the id and passed to the builder's c(...)
            // call.
            String downloadSaveDirPath = TextUtils.isEmpty(config.getUrl()) ? AppDownloadUtils.getDownloadRootDir() : url;

            // Either value empty means no task is created and 0 is returned.
            if (TextUtils.isEmpty(downloadSaveDirPath) || TextUtils.isEmpty(saveDirPath)) {
                return 0;
            }

            // 7.任务ID 获取
            String appName = config.getUserAgent();
            appName = TextUtils.isEmpty(appName) ? identifyKey : appName;
            id = b.d(appName, downloadSaveDirPath);
            // When the extra enables "resume_task_override_settings" and stored info exists for
            // this id, the stored extra JSON replaces the config's extra. A parse failure is
            // swallowed and leaves the original extra.
            if (d.d(config.getExtra()).d("resume_task_override_settings")) {
                com.ss.android.socialbase.downloader.h.b info = h.hc(b.tr()).gb(id);
                try {
                    if (info != null) {
                        config.setExtra(new JSONObject(info.ru()));
                    }
                } catch (Throwable ignored) {
                }
            }
            // Registers the final extra under the id. This must come before the per-id setting
            // reads for "modify_force" and "enable_notification_ui" below.
            d.d(id, config.getExtra());
            boolean modifyForce = config.isAllowMobile();
            // Example: "modify_force" is 1 (its default), isAllowMobile is false and an.c(...) is
            // true, so useMobile is true. If no info is stored yet for the id, modifyForce then
            // becomes true, so only new tasks are forced.
            boolean useMobile = d.d(id).d("modify_force", 1) == 1
                    && !modifyForce && an.c(downloadSaveDirPath, saveDirPath);
            if (useMobile && h.hc(config.getContext()).gb(id) == null) {
                modifyForce = true;
            }
            //10.监听器
            vv listener = config.getListener();
            boolean downloadListenerIsNull = listener == null;
            // A default notifier is built only when the caller gave no listener and auto-open or
            // auto-install-without-notification is on. It wraps the config's notifier if there is
            // one, or else one made from the id, names and paths. In all other cases the listener
            // stays null.
            if (downloadListenerIsNull) {
                if (config.isAutoOpen() || config.isAutoInstallWithoutNotification()) {
                    if (config.getNotifier() != null) {
                        listener = new DownloadNotifier(config.getNotifier());
                    } else {
                        listener = new DownloadNotifier(
                                config.getContext(), id, dfileName, downloadSaveDirPath, saveDirPath, config.getAppName());
                    }
                }
            }


            //11.提供方
            e provider = config.getDataProvider();
            // The default provider reads mNotifyListener when each event arrives, so a listener
            // set after this call is still used; while it is null, events are dropped.
            if (provider == null) {
                provider = new e() {
                    @Override
                    public void d(com.ss.android.socialbase.downloader.h.b downloadInfo,
                            com.ss.android.socialbase.downloader.u.d baseFailedException, int status) {
                        if (mNotifyListener != null) {
                            mNotifyListener.onTaskEvent(downloadInfo, baseFailedException, status);
                        }
                    }
                };
            }
            //12.附加监听
            List<k> liteners = b.vv();
            // Every listener in the list from b.vv() is appended to the config on each call.
            if (!liteners.isEmpty()) {
                for (k liten : liteners) {
                    config.addDownloadListener(liten);
                }
            }
            //13.附加参数 是否有关于安装应用的option
            String notificationExtra = config.getAppName();
            // Merges the two auto-install flags into the JSON parsed from getAppName(). For
            // example, {"k":1} becomes
            // {"k":1,"auto_install_with_notification":…,"auto_install_without_notification":…}. If
            // a non-empty value is not valid JSON, the exception is swallowed and the raw string
            // passes on unchanged.
            try {
                JSONObject appNameJson;
                if (!TextUtils.isEmpty(notificationExtra)) {
                    appNameJson = new JSONObject(notificationExtra);
                } else {
                    appNameJson = new JSONObject();
                }

                appNameJson.put("auto_install_with_notification", config.isAutoInstallWithNotification());
                appNameJson.put("auto_install_without_notification", config.isAutoInstallWithoutNotification());

                notificationExtra = appNameJson.toString();
            } catch (Throwable ignored) {
            }

            // Same condition as the default-listener branch, so a notifier listener and a shown
            // notification go together.
            boolean showNotification = config.isAutoOpen() || config.isAutoInstallWithoutNotification();

            if (showNotification) {
                // The icon is preloaded only when a notification will be shown and
                // "enable_notification_ui" is positive for this id.
                if (d.d(id).hc("enable_notification_ui") > 0) {
                    IconBitmapCache.getInstance().loadBitmap(id, config.getIconUrl());
                }
            }
            // 14.创建任务
            c downloadBuilder = h.d(config.getContext())
                    .b(identifyKey)
                    .hc(config.getBackupUrls())
                    .d(saveDirPath)
                    .hc(dfileName)
                    .c(downloadSaveDirPath)//存储路径
                    .hc(config.isOnlyWifi())
                    .d(headers)//头部
                    .d(provider)
                    .d(config.getRetryCount())
                    .hc(config.getBackupUrlRetryCount())
                    .c(showNotification)
                    .u(notificationExtra)
                    .an(mimeTypeStr)
                    .c(config.getMinProgressTimeInterval())
                    .b(config.getMaxProgressCount())
                    .d(config.getMainThreadListener())
                    .hc(listener);
            config.getNotificationListener();
            downloadTask = downloadBuilder
                    .d(createDownloadListener(null))
                    .b(modifyForce)
                    .an(config.isAutoResumed())
                    .h(config.isShowNotificationForAutoResumed())
                    .d(config.getChunkStrategy())
                    .d(config.getChunkAdjustCalculator())
                    .u(config.isNeedHttpsToHttpRetry())
                    .h(config.getPackageName())
                    .gb(config.getMd5())
                    .d(config.getExpectFileLength())
                    .gb(config.isNeedRetryDelay())
                    .tt(config.isNeedDefaultHttpServiceBackUp())
                    .tt(config.isNeedReuseFirstConnection())
                    .tc(config.isNeedIndependentProcess())
                    .mq(config.getEnqueueType())
                    .uo(config.getRetryDelayTimeArray())
                    .d(config.isHeadConnectionAvailable())
                    .d(config.getMonitorDepend())
                    .d(config.getForbiddenHandler())
                    .k(config.isNeedSdkMonitor())
                    .d(config.getNotificationClickCallback())
                    .d(config.getDiskSpaceHandler())
                    .mk(config.isNeedChunkDowngradeRetry())
                    .d(config.getInterceptor())
                    .d(config.getExtra())
                    .tc(config.getIconUrl())
                    .e(config.getExecutorGroup())
                    .mq(config.getThrottleNetSpeed())
                    .d(config.getDownloadFileUriProvider())
                    .u(config.isIgnoreDataVerify())
                    .hc(config.isDeleteCacheIfCheckFailed())
                    .cb(config.getDownloadDns())
                    .mk(config.getUserAgent())
                    .w(config.getMonitorScene());
            // Completion handlers are attached only when the config supplies at least one.
            if (downloadTask != null) {
                if (!config.getDownloadCompleteHandlers().isEmpty()) {
                    downloadTask.b(config.getDownloadCompleteHandlers());
                }

                // 15.判断是否使用通知权限
                final boolean finalIsDefaultStepGranularity = isDefaultStepGranularity;

                // The prompt is used only when notifications are shown, the config asks for the
                // permission, the activity exists and is not finishing, and the permission is
                // missing. Both the granted and the denied callback apply the same settings.
                if (showNotification && config.isNeedNotificationPermission() && config.getActivity() != null
                        && !config.getActivity().isFinishing()
                        && !NotificationPermissionHelper.hasNotificationPermission()) {
                    final String logName = dfileName;
                    NotificationPermissionHelper.requestNotificationPermission(config.getActivity(), new ControlCallback() {
                        @Override
                        public void run() {
                            com.ss.android.socialbase.downloader.an.d.hc(TAG, "notification permission granted, start download :" + logName);
                            applyDownloadSettings(downloadTask, progressStep, finalIsDefaultStepGranularity);
                        }

                        @Override
                        public void isDone() {
                            com.ss.android.socialbase.downloader.an.d.hc(TAG, "notification permission denied, start download :" + logName);
                            applyDownloadSettings(downloadTask, progressStep, finalIsDefaultStepGranularity);
                        }
                    });
                } else {
                    // 不需要申请通知权限,直接启动下载
                    com.ss.android.socialbase.downloader.an.d.hc(TAG, "notification permission need not request, start download :".concat(String.valueOf(dfileName)));
                    // Notification preparation and settings come before downloadTask.d(), so the
                    // progress step is in place when that call runs.
                    NotificationPermissionHelper.prepareNotification(id);
                    applyDownloadSettings(downloadTask, progressStep, isDefaultStepGranularity);
                    downloadTask.d();
                }
            }
        } catch (Throwable t) {
            // Any Throwable is reported to the monitor as code 1003 tagged "addDownloadTask",
            // logged, and turned into 0. Steps already done, such as registering the extra for the
            // id, are not undone.
            String msg = String.format("add download task error:%s", new Object[]{t});
            com.ss.android.socialbase.downloader.gb.d.d(config.getMonitorDepend(), null,
                    new com.ss.android.socialbase.downloader.u.d(1003, an.hc(t, "addDownloadTask")), 0);
            com.ss.android.socialbase.downloader.an.d.u(TAG, msg);
            return 0;
        }
        return id;
    }

    /**
     * Copies only headers whose name and value are both non-empty into a fresh list. The default
     * User-Agent from UserAgentConfig is appended unless a header is named exactly "User-Agent".
     * The match is case-sensitive, so an input of ("user-agent","x") keeps that header and still
     * gets the default added.
     */
    private List<com.ss.android.socialbase.downloader.h.u> buildHeaders(List<com.ss.android.socialbase.downloader.h.u> inheaders) {
        List<com.ss.android.socialbase.downloader.h.u> headers = new ArrayList<>();
        boolean hasUserAgent = false;
        if (inheaders != null && inheaders.size() > 0) {
            for (com.ss.android.socialbase.downloader.h.u header : inheaders) {
                if (header != null && !TextUtils.isEmpty(header.d()) && !TextUtils.isEmpty(header.hc())) {
                    if (header.d().equals("User-Agent")) {
                        hasUserAgent = true;
                    }
                    headers.add(new com.ss.android.socialbase.downloader.h.u(header.d(), header.hc()));
                }
            }
        }
        if (!hasUserAgent) {
            headers.add(new com.ss.android.socialbase.downloader.h.u("User-Agent", UserAgentConfig.userAgent));
        }
        return headers;
    }

    /**
     * A null task is a no-op. cb() runs first, then the info from d() gets the progress step.
     * e(true) is set only for default granularity, so a non-zero step never touches that flag.
     */
    private void applyDownloadSettings(c downloadTask, int progressStep, boolean isDefaultStepGranularity) {
        if (downloadTask == null) {
            return;
        }
        // Apply download settings
        downloadTask.cb();
        com.ss.android.socialbase.downloader.h.b downloadInfo = downloadTask.d();
        if (downloadInfo != null) {
            downloadInfo.k(progressStep);
        }

        if (downloadInfo != null && isDefaultStepGranularity) {
            downloadInfo.e(isDefaultStepGranularity);
        }
    }

    public rf getTaskManager() {
        return h.hc(b.tr()).hc();
    }

    /**
     * Same rule as in addDownloadTask: a name ending in ".apk" paired with a non-APK MIME yields
     * the APK MIME, so ("a.apk","text/plain") gives "application/vnd.android.package-archive".
     * Otherwise addHeader is returned unchanged, even when it is null.
     */
    public String getMimeType(String fileName, String addHeader) {
        return !TextUtils.isEmpty(fileName) && fileName.endsWith(".apk") && !AppDownloadUtils.isApkMimeType(addHeader)
                ? "application/vnd.android.package-archive" : addHeader;
    }

    /**
     * Maps a status to one call: -4 and -1 go to u(id), -3 starts an install through
     * AppDownloadUtils.installApkAsync, -2 goes to b(id), and 1–5, 7 and 8 go to d(id). Status 6
     * and unlisted codes do nothing. Each call logs its exception instead of propagating it.
     */
    public void handleDownloadAction(Context context, int id, int status) {
        switch (status) {
            case -4:
            case -1:
                try {
                    h.hc(context).u(id);
                } catch (Exception e) {
                    Logger.d(e);
                }
                return;
            case -3:
                try {
                    AppDownloadUtils.installApkAsync(context, id, true);
                } catch (Exception e) {
                    Logger.d(e);
                }
                return;
            case -2:
                try {
                    h.hc(context).b(id);
                } catch (Exception e) {
                    Logger.d(e);
                }
                return;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
                try {
                    h.hc(context).d(id);
                } catch (Exception e) {
                    Logger.d(e);
                }
        }

    }

    public MapProvider getInstallReceiverListener() {
        return mInstallReceiverListener;
    }

    public String getDownloadPath() {
        return mDownloadPath;
    }

    /**
     * Lists stored infos matching the APK MIME type through the c(...) query.
     */
    public List<com.ss.android.socialbase.downloader.h.b> getCompletedInfos(Context context) {
        return h.hc(context).c("application/vnd.android.package-archive");
    }

    /**
     * Same MIME filter as getCompletedInfos but through the b(...) query.
     */
    public List<com.ss.android.socialbase.downloader.h.b> getInstalledDownloadInfos(Context context) {
        return h.hc(context).b("application/vnd.android.package-archive");
    }

    /**
     * Runs under the receiver lock, and the flag check makes repeat calls return early.
     * MEDIA_MOUNTED broadcasts carry a file: URI, so that filter needs the "file" scheme, which is
     * why it is kept apart from the connectivity filter. The flag is set only after both
     * registrations succeed.
     */
    private void registerDownloadReceiver() {
        //1 判断是否已经注册
        synchronized (mDownloadReceiver) {
            if (mIsReceiverRegistered) {
                return;
            }
            try {
                //2.注册网络变化广播
                IntentFilter downloadFilter = new IntentFilter();
                downloadFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                //3.注册Sd可用广播
                IntentFilter sdcardFilter = new IntentFilter();
                sdcardFilter.addAction("android.intent.action.MEDIA_MOUNTED");
                sdcardFilter.addDataScheme("file");
                b.tr().registerReceiver(mDownloadReceiver, downloadFilter);
                b.tr().registerReceiver(mDownloadReceiver, sdcardFilter);
                mIsReceiverRegistered = true;
            } catch (Exception e) {
                Logger.d(e);
            }
        }
        com.ss.android.socialbase.downloader.an.d.hc(TAG, "registerDownloadReceiver mIsRegistered:" + mIsReceiverRegistered);
    }

    /**
     * Gated by "enable_app_install_receiver" (default 1). registerInstallReceiver schedules an
     * unregister with 0, and this call then reschedules with times, which cancels that pending
     * one. A positive times therefore overrides the keep time.
     */
    public void startInstallWatch(int times) {
        if (d.b().d("enable_app_install_receiver", 1) <= 0) {
            return;
        }
        registerInstallReceiver();
        scheduleReceiverUnregister(times);
    }

    public void removeTask(String url) {
        h.hc(b.tr()).u(url);
    }


    /**
     * Even when the receiver is already registered, the finally block still reschedules the
     * unregister, so every call restarts the countdown. mInstallWatcher.start() runs only on the
     * call that actually registers.
     */
    public void registerInstallReceiver() {
        if (d.b().d("enable_app_install_receiver", 1) <= 0) {
            com.ss.android.socialbase.downloader.an.d.hc(TAG, "disable app install receiver");
            return;
        }
        synchronized (mDownloadReceiver) {
            try {
                if (mIsInstallReceiverRegistered) {
                    return;
                }
                try {
                    IntentFilter installFilter = new IntentFilter();
                    installFilter.addAction("android.intent.action.PACKAGE_ADDED");
                    installFilter.addAction("android.intent.action.PACKAGE_REPLACED");
                    installFilter.addDataScheme("package");
                    b.tr().registerReceiver(mDownloadReceiver, installFilter);
                    mIsInstallReceiverRegistered = true;
                    if (mInstallWatcher != null) {
                        mInstallWatcher.start();
                    }
                } catch (Throwable e) {
                    Logger.d(e);
                }
            } finally {
                scheduleReceiverUnregister(0);
            }
        }
        com.ss.android.socialbase.downloader.an.d.hc(TAG, "tryRegisterTempAppInstallDownloadReceiver mIsAppInstallRegistered:" + mIsInstallReceiverRegistered);
    }

    // 延迟一段时间后注销安装广播,再重新注册下载广播
    private void scheduleReceiverUnregister(int times) {
        // Re-read on each call with a default of 60 seconds. A configured value of 0 or less
        // disables scheduling entirely, even when times is positive.
        mKeepReceiverTime = d.b().d("app_install_keep_receiver_time_s", 60);
        com.ss.android.socialbase.downloader.an.d.hc(TAG, "tryUnRegisterTempAppInstallDownloadReceiver mAppInstallReceiverKeepTime:" + mKeepReceiverTime);
        if (mKeepReceiverTime <= 0) {
            return;
        }

        // Example: config 60 and times 0 give 60 seconds; times 10 gives 10 seconds; config 0 and
        // times 10 schedule nothing.
        if (times > 0) {
            mKeepReceiverTime = times;
        }

        //防止多次添加
        if (mRetryFuture != null) {
            // Cancelling the previous future, interrupting it if it is running, leaves only the
            // latest countdown pending.
            try {
                mRetryFuture.cancel(true);
            } catch (Throwable e) {
                Logger.d(e);
            }
        }
        mRetryFuture = b.d(new Runnable() {
            @Override
            public void run() {
                com.ss.android.socialbase.downloader.an.d.hc(TAG, "registerDownloadReceiver tryUnRegisterTempAppInstallDownloadReceiver run inner");
                // Unregistering removes every filter of the shared receiver, and re-registering
                // restores only the connectivity and media filters, so the package-install actions
                // drop off after the delay.
                unregisterDownloadReceiver();
                registerDownloadReceiver();
            }
        }, mKeepReceiverTime, TimeUnit.SECONDS);
    }

    /**
     * One unregisterReceiver call removes all filters registered for this receiver. The watcher is
     * notified only when the install filter was active. Both flags are cleared even if
     * unregistering throws.
     */
    public void unregisterDownloadReceiver() {
        synchronized (mDownloadReceiver) {
            try {
                if (mIsReceiverRegistered) {
                    b.tr().unregisterReceiver(mDownloadReceiver);
                    if (mIsInstallReceiverRegistered && mInstallWatcher != null) {
                        mInstallWatcher.isRunning();
                    }
                }
            } catch (Exception e) {
                Logger.d(e);
            }

            mIsReceiverRegistered = false;
            mIsInstallReceiverRegistered = false;
        }

        com.ss.android.socialbase.downloader.an.d.hc(TAG, "registerDownloadReceiver unRegisterDownloadReceiver");
    }

    public z getTaskListener() {
        return mTaskListener;
    }

    public mt getNotifyCallback() {
        return mNotifyCallback;
    }

    /**
     * The default directory is the first location getAppDownloadInfo searches.
     */
    public File getDefaultDownloadDir() {
        return h.hc(b.tr()).b();
    }

    public DialogFactory getDownloadAdapter() {
        return mDownloadAdapter;
    }

    public String getPackageName() {
        return mPackageName;
    }

    /**
     * Library retry requests are forwarded unchanged to RetryJobSchedulerService.scheduleRetry
     * with their info, delay, retry flag and cause.
     */
    private void registerRetryListener() {
        yo.d(new yo.hc() {
            @Override
            public void d(com.ss.android.socialbase.downloader.h.b info, long delayMills, boolean needRetry, int cause) {
                RetryJobSchedulerService.scheduleRetry(
                        info, delayMills, needRetry, cause);
            }
        });
    }

}
