/*
 * Declares the download UI contract: building a dialog from a URL, cache flag, task, task info,
 * status and listener; handling a download by its ID; opening a downloaded Uri; and checking
 * whether a task group has finished. Every method here is abstract, so all behaviour lives in the
 * implementing classes.
 */
package app.download.ui;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;

import app.api2.FinishCallback;
import app.download.model.DownloadListener;
import app.download.model.DownloadStatus;
import app.download.model.DownloadTask2;
import app.download.model.TaskInfo;

public interface DownloadDialogHelper {
    /**
     * 创建下载相关对话框
     */
    Dialog createDialog(Context context, String url, boolean cache, DownloadTask2 downloadTask, TaskInfo taskInfo,
                        DownloadStatus downloadStatus, DownloadListener downloadListener, int i);

    /**
     * Takes the same arguments as createDialog, in the same order, plus a trailing FinishCallback.
     */
    Dialog createDialogWithListener(Context context, String url, boolean cache, DownloadTask2 downloadTask,
                                    TaskInfo taskInfo, DownloadStatus downloadStatus, DownloadListener downloadListener,
                                    int i, FinishCallback finishCallback);

    /**
     * Works from a numeric download ID and an integer status instead of the task and info objects
     * that createDialog receives.
     */
    boolean tryHandleDownload(Context context, long downloadId, String url,
                                 DownloadListener downloadListener, int status);

    /**
     * 尝试打开下载的文件（完整参数版本）
     */
    boolean tryOpenUri(Context context, Uri uri, DownloadTask2 downloadTask,
                    TaskInfo taskInfo, DownloadStatus downloadStatus, FinishCallback finishCallback);

    /**
     * 打开文件（不带回调）
     */
    boolean tryOpenUriDirect(Context context, Uri uri, DownloadTask2 downloadTask,
                           TaskInfo taskInfo, DownloadStatus downloadStatus);

    /**
     * 检查任务是否已完成
     */
    boolean isTaskFinished(long groupId);

    /**
     * 检查任务是否已完成（带状态参数）
     */
    boolean isTaskFinishedWithStatus(long groupId, int status);
}
