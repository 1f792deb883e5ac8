/*
 * Singleton that downloads APK files into the cache, shows progress notifications and starts
 * installation. It also retries a failed Aria video download once with a freshly parsed play URL.
 * start4 stores the activity and URL and runs run on a new thread, which downloads through
 * FileDownloader with this object as the listener. Progress, success and failure travel as Message
 * objects through the WeakHandler into handleMessage, which drives one DownloadNotification per
 * key in tasks.
 */
package app.common;

import android.app.Activity;
import android.os.Message;
import android.util.Pair;

import adlog.AdLog;
import app.device2.CacheManager;
import app.download3.FileDownloader;
import crypto.HashUtils;
import app.media.DownloadItem;
import app.network.HttpUtils;
import app.update.EventMessage;
import app.url.FileUtils;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.task.DownloadTask;
import com.dytiantang.one.R;
import com.google.gson.JsonSyntaxException;
import com.galvivo.download.aria.AriaDownloadHandler;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.request.net.data.VideoSourceData;
import com.galvivo.views.widgets.ToastHelper;
import json.JsonUtils;
import org.reactivestreams.Subscription;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VideoDownloadManager implements FileDownloader.DownloadListener, Runnable, WeakHandler.MessageListener {
    /**
     * Prefix for CacheManager keys. With drama id 12 and first episode path ep1, the key is
     * ReParseDownload_12_ep1.
     */
    private String TASK_PREFIX = "ReParseDownload_";
    /**
     * Notification ids start at 8000 and grow by one for each new key, so concurrent downloads get
     * distinct notifications.
     */
    private int nextTaskId = 8000;
    private Map<String, DownloadNotification> tasks = new HashMap();
    private Activity activity;
    private Map<String, Float> progressMap = new HashMap();

    private String url;

    private VideoDownloadManager() {
    }

    public static VideoDownloadManager getInstance() {
        return VideoDownloadManager.SingletonHolder.INSTANCE;
    }

    /**
     * Creates and builds a notification only for a key not yet in tasks. Later calls reuse it
     * until handleMessage or run removes the entry.
     */
    private DownloadNotification getOrCreateTask(String url) {
        if (tasks.get(url) == null) {
            DownloadNotification task = DownloadNotification.create(nextTaskId++);
            task.setTitle("正在下载文件……");
            task.setText(AppContext.context.getString(R.string.update_notification_msg) + url);
            task.setSubText(AppContext.context.getString(R.string.update_notification_install));
            task.setChannelName(AppContext.context.getString(R.string.update_notification_install_msg));
            task.buildNotification();
            tasks.put(url, task);
        }
        return tasks.get(url);
    }

    /**
     * Hashing the URL with MD5 maps each URL to one fixed file name. That is how run detects an
     * APK that was already downloaded.
     */
    public static String buildApkPath(String url) {
        String cacheDir = AppContext.context.getCacheDir() + "/ad_download/";
        if (!new File(cacheDir).exists()) {
            FileUtils.createDir(cacheDir);
        }
        return cacheDir + HashUtils.md5(url) + ".apk";
    }

    private void showToast(final String msg) {
        // Toasts go through runOnUiThread because run calls this from its own thread. activity
        // must already have been set by start4.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastHelper.showTextToast(msg);
            }
        });
    }


    @Override
    public void onProgress(String url, long writeBytes, long totalBytes) {
        float progress = ((float) writeBytes / (float) totalBytes);
        Pair<String, Float> data = new Pair<>(url, progress);
        if (progressMap.get(url) == null) {
            progressMap.put(url, progress);
        }
        // Example: a stored 0.421 and a new 0.428 both give 42, so no message is sent; a new 0.431
        // gives 43 and one is sent.
        int pNew = (int) (progress * 100);
        int pOld = (int) (progressMap.get(url) * 100);
        if (pNew != pOld || pNew == 100 || pNew == 0) {
            // 100%和0%强制更新
            Message message = Message.obtain();
            message.what = 2;
            message.obj = data;
            handler.sendMessage(message);
        }
        progressMap.put(url, progress);
    }

    @Override
    public boolean shouldSkip(String filePath, boolean isSkip) {
        if (isSkip) {
            ApkInstaller.installApk(activity, filePath);
        }
        return isSkip;
    }

    private WeakHandler handler = new WeakHandler(this);

    /**
     * Reads the drama back from the task's extend field and acts only on the first source and that
     * source's first episode.
     */
    public void onTaskStatus(AriaDownloadHandler.AriaTaskStatus status, DownloadTask task) {
        try {
            DownloadEntity entity = task.getDownloadEntity();
            String extendField = task.getExtendField();
            DramaBean dramaBean = JsonUtils.getInstance().fromJson(extendField, DramaBean.class);
            if (dramaBean != null) {
                dramaBean.parseVideoSource();
                ArrayList<VideoSourceData> videoSourceData = dramaBean.getVideoSourceData();
                if (videoSourceData != null && videoSourceData.size() > 0) {
                    String source = videoSourceData.get(0).getSource();
                    ArrayList<DramaVideosBean> videoList = videoSourceData.get(0).getVideoList();
                    if (videoList != null && videoList.size() > 0) {
                        String taskKey = TASK_PREFIX + dramaBean.getId() + "_" + videoList.get(0).getPath();
                        if (status == AriaDownloadHandler.AriaTaskStatus.onTaskFail) {
                            boolean hadReparse = CacheManager.getInstance().getBoolean(taskKey, false);
                            // A stored flag means this episode was already reparsed once, so a
                            // second failure is left alone.
                            if (hadReparse) {
                                return;
                            }
                            // 删除本次任务
                            AriaDownloadHandler.getInstance().cancelTask(entity.getId());
                            // On success, the key is flagged before the new download starts, so a
                            // failure of that download is not retried. onFailed leaves the
                            // cancelled task as it is.
                            VideoParser.parseVideoPlayUrl(source, videoList.get(0).getPath(), new SubscriptionCallback() {
                                @Override
                                public void onSuccess(DownloadItem item) {
                                    AdLog.log("MaxApplication", "解析url，创建新任务下载");
                                    CacheManager.getInstance().putBoolean(taskKey, true);
                                    AriaDownloadHandler.getInstance().resumeTask(entity.getId());
                                    AriaDownloadHandler.getInstance().startDownload(item.getPlayUrl(), dramaBean.getName(), extendField, item.extraInfo);
                                }

                                @Override
                                public void onFailed() {

                                }

                                @Override
                                public void onSubscribe(Subscription disposable) {

                                }
                            });
                        } else if (status == AriaDownloadHandler.AriaTaskStatus.onTaskComplete || status == AriaDownloadHandler.AriaTaskStatus.onTaskCancel) {
                            // Clearing the flag on completion or cancellation lets a later failure
                            // of the same episode be reparsed again.
                            CacheManager.getInstance().remove(taskKey);
                        }
                    }
                }
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * run reads activity and url from these fields, so both are set before the thread starts.
     */
    public void start4(final Activity activity, String apkUrl) {
        this.activity = activity;
        url = HttpUtils.resolveH5Url(apkUrl);
        new Thread(this).start();
    }

    @Override
    public void handleMessage(Message msg) {
        final EventMessage message = new EventMessage();
        switch (msg.what) {
            case 1:
                Pair<String, String> data = (Pair<String, String>) msg.obj;
                message.what = 5;
                message.obj = data.second;
                // 安装apk
                ApkInstaller.installApk(activity, data.second);
                // The notification for the key receives event code 5 and its entry is then
                // removed, so a new download under that key gets a fresh notification.
                getOrCreateTask(data.first).handleEvent(message);
                tasks.remove(data.first);
                break;
            // Code 2 comes from onProgress with the URL and progress fraction, and is forwarded as
            // event code 1.
            case 2:
                message.what = 1;
                Pair<String, Float> progress = (Pair<String, Float>) msg.obj;
                message.obj = progress.second;
                DownloadNotification task = getOrCreateTask(progress.first);
                task.handleEvent(message);
                break;
            default:
                //下载失败
                ToastHelper.showTextToast("下载失败");
        }
    }


    @Override
    public void run() {
        String path = buildApkPath(url);
        try {
            if (tasks.get(path) != null) {
                showToast("任务已存在！");
                return;
            }
            if (FileUtils.fileExists(path)) {
                shouldSkip(path, true);
            } else {
                showToast("开始下载");
                long result = FileDownloader.create(AppContext.context).download(url, path, this);
                // Only a result of 1 counts as success. Any other value throws, so the catch below
                // handles the failure cleanup.
                if (result == 1) {
                    // 下载成功
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = new Pair<>(path, path);
                    handler.sendMessage(message);
                    return;
                }
                throw new RuntimeException("下载失败");
            }
        } catch (Exception e) {
            // Posts -1, which the default branch of handleMessage turns into a toast, then deletes
            // the partial file and drops the key.
            handler.sendEmptyMessage(-1);
            FileUtils.deleteFile(new File(path));
            tasks.remove(path);
        }
    }

    /**
     * The holder class creates INSTANCE on the first getInstance call, and Java class
     * initialization makes that creation happen once even across threads.
     */
    public static class SingletonHolder {
        public static VideoDownloadManager INSTANCE = new VideoDownloadManager();
    }

}
