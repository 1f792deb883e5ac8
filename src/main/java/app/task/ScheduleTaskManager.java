/*
 * Builds the list of scheduled tasks and starts them together; the list holds one DeviceIdTask,
 * which runs at once and retries until a device id appears.
 */
package app.task;

import util.ErrorLogger;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * 定时任务管理器，负责维护定时任务队列和执行定时任务
 *
 */
public final class ScheduleTaskManager {

    private List<DelayedTask> tasks;

    private ScheduleTaskManager(Handler handler, Context context) {
        tasks = new ArrayList<>(3);
        // Delay 0 posts the first check immediately; 15 * 1000L gives the 15000 ms retry interval.
        tasks.add(new DeviceIdTask(handler, 0L, 15 * 1000L));
    }

    public static ScheduleTaskManager create(Handler handler, Context context) {
        return new ScheduleTaskManager(handler, context);
    }

    public void executeAll() {
        ErrorLogger.log("[ScheduleTaskManager] execute, task size=" + tasks.size());
        for (DelayedTask task : tasks) {
            // Each task is guarded on its own, so one failing schedule call does not stop the
            // rest; the failure is dropped without logging.
            try {
                task.schedule();
            } catch (Throwable ignored) {
            }
        }
    }

}
