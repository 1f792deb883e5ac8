package com.galvivo.download.aria;

import android.text.TextUtils;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.download.DownloadTaskListener;
import com.arialyy.aria.core.download.m3u8.M3U8VodOption;
import com.arialyy.aria.core.download.target.HttpBuilderTarget;
import com.arialyy.aria.core.processor.IVodTsUrlConverter;
import com.arialyy.aria.core.task.DownloadTask;

import org.greenrobot.eventbus.EventBus;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import app.common.StoragePaths;
import app.download.DownloadRecord;
import app.log2.Logger;

/**
 * The app's one entry to Aria: creates, resumes, cancels and lists download tasks, and hands every
 * task status to the status listener and, as a DownloadRecord, to EventBus subscribers.
 * Each task keeps the drama JSON it belongs to as Aria's extend field (DownloadEntity.getStr()).
 */
public class AriaDownloadHandler implements DownloadTaskListener {

    private static final String TAG = "AriaDownloadHandler";

    /**
     * Task states as Aria reports them, one per listener callback.
     */
    public enum AriaTaskStatus {
        onWait, onPre, onTaskPre, onTaskResume, onTaskStart, onTaskStop, onTaskCancel, onTaskFail,
        onTaskComplete, onTaskRunning, onNoSupportBreakPoint
    }

    public interface StatusListener {
        void onStatus(AriaTaskStatus status, DownloadTask task);
    }

    private static volatile AriaDownloadHandler instance;

    private StatusListener statusListener;
    private boolean registered = false;

    private AriaDownloadHandler() {
    }

    public static AriaDownloadHandler getInstance() {
        if (instance == null) {
            synchronized (AriaDownloadHandler.class) {
                if (instance == null) {
                    instance = new AriaDownloadHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Sets the one status listener and starts listening to Aria (Aria.init must have run).
     */
    public void setStatusListener(StatusListener listener) {
        this.statusListener = listener;
        register();
    }

    private synchronized void register() {
        if (registered) {
            return;
        }
        try {
            Aria.download(this).register();
            registered = true;
        } catch (Exception e) {
            Logger.error(TAG, "register failed: " + e.getMessage());
        }
    }

    /**
     * Stops listening; running tasks go on in Aria.
     */
    public synchronized void release() {
        if (registered) {
            Aria.download(this).unRegister();
            registered = false;
        }
        statusListener = null;
    }

    /**
     * New task for a url, saved under the download directory as the name (plus the url's extension;
     * an m3u8 playlist is fetched and merged into one .mp4). Returns Aria's task id, -1 on failure.
     */
    public long createTask(String url, String name, String extendField, String extra) {
        return startDownload(url, name, extendField, extra);
    }

    /**
     * Same as createTask; extraInfo (the parsed address as text) is not stored with the task.
     */
    public long startDownload(String url, String name, String extendField, String extraInfo) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        register();
        try {
            boolean m3u8 = url.toLowerCase().contains(".m3u8");
            String fileName = (TextUtils.isEmpty(name) ? "video" : name.replaceAll("[\\\\/:*?\"<>|]", "_"))
                    + "_" + System.currentTimeMillis() + (m3u8 ? ".mp4" : extensionOf(url));
            HttpBuilderTarget target = Aria.download(this).load(url)
                    .setFilePath(StoragePaths.getDownloadDir() + fileName)
                    .ignoreFilePathOccupy()
                    .setExtendField(extendField == null ? "" : extendField);
            if (m3u8) {
                target.m3u8VodOption(new M3U8VodOption().merge(true).setUseDefConvert(false).setVodTsUrlConvert(new TsUrlConverter()));
            }
            return target.create();
        } catch (Exception e) {
            Logger.error(TAG, "create task failed: " + e.getMessage());
            return -1;
        }
    }

    /**
     * Segment addresses of a play list, absolute or relative to the play list's address (Aria's
     * own converter only prefixes the play list's folder).
     */
    static class TsUrlConverter implements IVodTsUrlConverter {
        @Override
        public List<String> convert(String m3u8Url, List<String> tsUrls) {
            List<String> urls = new ArrayList<>();
            for (String ts : tsUrls) {
                urls.add(URI.create(m3u8Url).resolve(ts.trim()).toString());
            }
            return urls;
        }
    }

    /**
     * A task for a url typed or shared by the user; extendField may be empty.
     */
    public long addTask(String url, String name, String extendField) {
        return startDownload(url, name, extendField, null);
    }

    private static String extensionOf(String url) {
        String path = url;
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        if (dot > slash && path.length() - dot <= 6) {
            return path.substring(dot);
        }
        return ".mp4";
    }

    public void resumeTask(long taskId) {
        Aria.download(this).load(taskId).resume();
    }

    public void stopTask(long taskId) {
        Aria.download(this).load(taskId).stop();
    }

    /**
     * Cancels the task and deletes its record and file.
     */
    public void cancelTask(long taskId) {
        Aria.download(this).load(taskId).cancel(true);
    }

    public void deleteTask(long taskId) {
        cancelTask(taskId);
    }

    public void startAllTasks() {
        Aria.download(this).resumeAllTask();
    }

    public void stopAllTasks() {
        Aria.download(this).stopAllTask();
    }

    /**
     * Removes every task with its files.
     */
    public void deleteAll() {
        Aria.download(this).removeAllTask(true);
    }

    /**
     * Removes every task record; downloaded files stay.
     */
    public void removeAllTasks() {
        Aria.download(this).removeAllTask(false);
    }

    /**
     * All tasks, finished or not; null when there are none.
     */
    public List<DownloadEntity> getTaskList() {
        return Aria.download(this).getTaskList();
    }

    /**
     * Tasks not yet complete, as a new list (never null) that callers may add to.
     */
    public List<DownloadEntity> getDownloadList() {
        List<DownloadEntity> list = Aria.download(this).getAllNotCompleteTask();
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /**
     * Completed tasks; null when there are none.
     */
    public List<DownloadEntity> getCompletedList() {
        return Aria.download(this).getAllCompleteTask();
    }

    public List<DownloadEntity> getCompletedEntities() {
        return getCompletedList();
    }

    private void dispatch(AriaTaskStatus status, DownloadTask task) {
        StatusListener listener = statusListener;
        if (listener != null) {
            listener.onStatus(status, task);
        }
        EventBus.getDefault().post(new DownloadRecord(status, task));
    }

    @Override
    public void onWait(DownloadTask task) {
        dispatch(AriaTaskStatus.onWait, task);
    }

    @Override
    public void onPre(DownloadTask task) {
        dispatch(AriaTaskStatus.onPre, task);
    }

    @Override
    public void onTaskPre(DownloadTask task) {
        dispatch(AriaTaskStatus.onTaskPre, task);
    }

    @Override
    public void onTaskResume(DownloadTask task) {
        dispatch(AriaTaskStatus.onTaskResume, task);
    }

    @Override
    public void onTaskStart(DownloadTask task) {
        dispatch(AriaTaskStatus.onTaskStart, task);
    }

    @Override
    public void onTaskStop(DownloadTask task) {
        dispatch(AriaTaskStatus.onTaskStop, task);
    }

    @Override
    public void onTaskCancel(DownloadTask task) {
        dispatch(AriaTaskStatus.onTaskCancel, task);
    }

    @Override
    public void onTaskFail(DownloadTask task, Exception e) {
        dispatch(AriaTaskStatus.onTaskFail, task);
    }

    @Override
    public void onTaskComplete(DownloadTask task) {
        dispatch(AriaTaskStatus.onTaskComplete, task);
    }

    @Override
    public void onTaskRunning(DownloadTask task) {
        dispatch(AriaTaskStatus.onTaskRunning, task);
    }

    @Override
    public void onNoSupportBreakPoint(DownloadTask task) {
        dispatch(AriaTaskStatus.onNoSupportBreakPoint, task);
    }
}
