/*
 * Runs a delayed background-state check for a download task and records the answer as a result,
 * with the answer itself used as the success flag. scheduleCheck asks BackgroundStateChecker to
 * report after getCheckInterval, and the callback enters onCheckResult, which branches on the
 * action id. Each result goes through notifyResult, which refreshes AppContextProvider on success.
 */
package app.base2;

import com.ss.android.socialbase.downloader.h.b;

import java.util.concurrent.ConcurrentHashMap;

import app.download.client.TaskCache;

import app.background.BackgroundStateChecker;
import app.background.ResultCallback;

import app.velralor.EventSender;

import app.config4.DownloadRequestImpl;

import app.download.model.DownloadTask2;

public class QuickAppTaskHandler {
    private static volatile QuickAppTaskHandler instance;
    /**
     * Runnables keyed by task id; only the action 7 branch takes them out.
     */
    private ConcurrentHashMap<Long, Runnable> pendingTasks = null;

    public QuickAppTaskHandler() {
        pendingTasks = new ConcurrentHashMap<>();
    }

    public static QuickAppTaskHandler getInstance() {
        if (instance == null) {
            synchronized (QuickAppTaskHandler.class) {
                if (instance == null) {
                    instance = new QuickAppTaskHandler();
                }
            }
        }
        return instance;
    }

    private void notifyResult(long taskId, boolean success, int type) {
        EventSender.getInstance().recordResult(taskId, success, type);
        if (success) {
            AppContextProvider.refresh();
        }
    }

    public static boolean isDownloadInvalid(b info) {
        return info == null || info.w() == 0 || info.w() == -4;
    }

    public void scheduleCheck(DownloadTaskImpl t, int actionId, DownloadTask2 downloadInfo) {
        BackgroundStateChecker.getInstance().checkDelayed(
                // 传入第一个参数 实现ResultCallback，用于接收查询结果
                new ResultCallback() {
                    @Override
                    public void onResult(boolean isBackground) {
                        // 回调结果返回，处理下一步业务
                        onCheckResult(t, isBackground, actionId, downloadInfo);
                    }
                },
                // 传入第二个参数 查询间隔
                getCheckInterval()
        );
    }

    public void onCheckResult(DownloadTaskImpl downloadTaskImpl, boolean isBackground, int actionId, DownloadTask2 task) {
        // This runs before any branch, so it applies even to action ids that record nothing.
        if (task instanceof DownloadRequestImpl) {
            ((DownloadRequestImpl) task).setPriority(3);
        }
        long taskId = task.c();
        if (actionId != 4) {
            if (actionId != 5) {
                if (actionId == 7) {
                    // Removed in both outcomes, but posted to the main handler only when not in
                    // the background; otherwise it is dropped and status 1 is recorded before the
                    // success result.
                    Runnable removed = pendingTasks.remove(taskId);
                    if (!isBackground) {
                        if (removed != null) {
                            TaskCache.getInstance().getMainHandler().post(removed);
                        }
                        notifyResult(taskId, false, 1);
                        return;
                    } else {
                        EventSender.getInstance().recordStatus(taskId, 1);
                        notifyResult(taskId, true, 1);
                        return;
                    }
                }
                // Action ids other than 4, 5 and 7 record nothing.
                return;
            } else if (!isBackground) {
                notifyResult(taskId, false, 1);
                downloadTaskImpl.setResumed(false);
                return;
            } else {
                notifyResult(taskId, true, 1);
                return;
            }
        }
        // Action 4 reports with type 2 and clears the verified flag on failure, where action 5
        // uses type 1 and clears the resumed flag.
        if (!isBackground) {
            notifyResult(taskId, false, 2);
            downloadTaskImpl.setVerified(false);
        } else {
            notifyResult(taskId, true, 2);
        }
    }

    public long getCheckInterval() {
        // Falls back to 1200 when quick_app_check_internal is absent; checkDelayed receives this
        // value as the interval.
        return AppContextProvider.getConfig().optLong("quick_app_check_internal", 1200);
    }
}
