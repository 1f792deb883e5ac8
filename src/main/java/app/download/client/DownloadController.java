/*
 * Wires a download library into the app and gives the rest of the code one process-wide entry
 * point for download work. The first getInstance call sets the shared context and registers
 * callbacks, listeners, logging and task config with the download library. Methods marked for the
 * main thread then pass their arguments unchanged to the shared TaskCache, each inside
 * SafeCall.runSafely. Query methods read task info straight from the library, and an activity
 * timestamp records the last time a caller reported use.
 */
package app.download.client;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.MainThread;

import com.ss.android.socialbase.appdownloader.AppDownloader;
import com.ss.android.socialbase.downloader.downloader.b;
import com.ss.android.socialbase.downloader.downloader.h;

import o00o.ClientInfo;
import o00o.ToastHelper;

import o00o0Oo0.CastUtils;

import app.download.model.DownloadStatus;
import app.download.model.DownloadListener;
import app.download.model.TaskInfo;
import app.download.model.DownloadTask2;

import app.download.callback.DownloadEventCallback;

import app.api2.FinishCallback;

import app.base2.AppContextProvider;
import app.base2.TaskConfig;

import app.ad.download.AdModelCache;

import o00o0ooo.DownloadEventListener;

public class DownloadController {
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built controller to
     * other threads.
     */
    private static volatile DownloadController instance;

    /**
     * Shared TaskCache singleton that receives every start, pause and configure request forwarded
     * below.
     */
    private final TaskCache helper = TaskCache.getInstance();

    private final CastUtils callback = new ConfigDefaults();
    private final app.download.ui.StatusCallback dispatcher;
    private app.download.ui.DownloadDialogHelper settings;

    /**
     * Starts at construction time and moves only when updateActiveTime is called.
     */
    private long lastActiveTime = System.currentTimeMillis();


    /**
     * The context passed on the first successful call is the one that configures everything; later
     * calls ignore their argument and return the existing instance.
     */
    public static DownloadController getInstance(final Context context) {
        if (instance == null) {
            synchronized (DownloadController.class) {
                if (instance == null) {
                    app.util.SafeCall.runSafely(new Runnable() {
                        @Override
                        public void run() {
                            // Assigned only after the constructor returns, so callers never see a
                            // half-initialised controller.
                            instance = new DownloadController(context);
                        }
                    });
                }
            }
        }
        return instance;
    }

    private DownloadController(Context context) {
        // Runs before dispatcher is created, so KeyConfig.create() sees a context and downloader
        // that are already set up.
        init(context);
        dispatcher = KeyConfig.create();
    }

    private TaskCache getHelper() {
        return helper;
    }

    private void init(Context context) {
        // Must come first: every later call in this method reads the context back through
        // AppContextProvider.getContext().
        AppContextProvider.setContext(context);
        h.hc(AppContextProvider.getContext());
        AdModelCache.getInstance().loadModels();
        AppDownloader.getInstance().init(AppContextProvider.getContext(), "misc_config", new o00o.ConfigDefaults(), new ToastHelper(context), new SecurityKeyUtils());
        ClientInfo clientInfo = new ClientInfo();
        // The same ClientInfo object is registered here and on the next line.
        AppDownloader.getInstance().setInstallCallback(clientInfo);
        h.hc(context).d(clientInfo);
        AppDownloader.getInstance().setTaskConfig(new TaskConfig());
        b.d(new o00o.DownloadLogger());
        AppDownloader.getInstance().setDownloadEventListener(DownloadEventListener.getInstance());
    }

    @MainThread
    public void enqueueDownload(final Context context, final int taskId, final DownloadListener listener, final DownloadTask2 task) {
        // Failures while starting a task are handled by runSafely instead of reaching the
        // main-thread caller.
        app.util.SafeCall.runSafely(new Runnable() {
            @Override
            public void run() {
                getHelper().startTask(context, taskId, listener, task);
            }
        });
    }

    public String getSavePath() {
        return AppContextProvider.getSavePath();
    }

    public void updateActiveTime() {
        lastActiveTime = System.currentTimeMillis();
    }

    public app.download.ui.StatusCallback getDispatcher() {
        return dispatcher;
    }

    /**
     * With filePath "" and onlyName true, the lookup goes by URL alone through getTaskInfo. With
     * filePath "" and onlyName false, or with any non-empty path, the URL and the path are both
     * passed to the library.
     */
    public com.ss.android.socialbase.downloader.h.b getDownloadInfo(String url, String filePath, boolean onlyName) {
        if (TextUtils.isEmpty(filePath) && onlyName) {
            return getTaskInfo(url);
        }
        return h.hc(AppContextProvider.getContext()).hc(url, filePath);
    }

    /**
     * Reads the shared config for its side effect and drops the result. Every key gets the same
     * callback instance.
     */
    public CastUtils prepareListener(String key) {
        SharedInstance.getInstance().getConfig();
        return callback;
    }

    public CastUtils getCallback() {
        return callback;
    }

    @MainThread
    public void pauseDownload(final String url, final int id) {
        app.util.SafeCall.runSafely(new Runnable() {
            @Override
            public void run() {
                getHelper().releaseTask(url, id);
            }
        });
    }

    @MainThread
    public void scheduleDownload(final String url, final long adId, final int taskId, final TaskInfo taskInfo, final DownloadStatus data) {
        app.util.SafeCall.runSafely(new Runnable() {
            @Override
            public void run() {
                getHelper().configureTaskSimple(url, adId, taskId, taskInfo, data);
            }
        });
    }

    @MainThread
    public void restartDownload(final String url, final long adId, final int taskId, final TaskInfo taskInfo, final DownloadStatus data, final FinishCallback action) {
        app.util.SafeCall.runSafely(new Runnable() {
            @Override
            public void run() {
                getHelper().configureTask(url, adId, taskId, taskInfo, data, action);
            }
        });
    }

    @MainThread
    public void setDownloadPaused(final String url, final boolean bRemove) {
        app.util.SafeCall.runSafely(new Runnable() {
            @Override
            public void run() {
                // bRemove is passed through as the enabled flag of setTaskEnabled.
                getHelper().setTaskEnabled(url, bRemove);
            }
        });
    }

    @MainThread
    public void startDownloadTask(final String url, final long adId, final int taskId, final TaskInfo taskInfo, final DownloadStatus data, final app.api2.ItemClickListener listener, final FinishCallback action) {
        app.util.SafeCall.runSafely(new Runnable() {
            @Override
            public void run() {
                getHelper().configureTaskFull(url, adId, taskId, taskInfo, data, listener, action);
            }
        });
    }

    /**
     * The event callback goes to the shared TaskCache, so it outlives this call.
     */
    public void addTask(DownloadEventCallback event) {
        getHelper().addListener(event);
    }
    public long getLastActiveTime() {
        return lastActiveTime;
    }

    public void cleanup() {
        // Clears the TaskExecutor singleton; the cached tasks and listeners in TaskCache are left
        // as they are.
        TaskExecutor.getInstance().clear();
    }

    public com.ss.android.socialbase.downloader.h.b getTaskInfo(String url) {
        // A null or empty URL returns null without calling into the downloader.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return AppDownloader.getInstance().getAppDownloadInfo(AppContextProvider.getContext(), url);
    }

    public app.download.ui.DownloadDialogHelper getSettings() {
        // Built on the first call and then reused; the check is not synchronized.
        if (settings == null) {
            settings = DialogHelperFactory.create();
        }
        return settings;
    }

}
