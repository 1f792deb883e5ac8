/*
 * Posts a one-off startup job to the shared work-thread handler, but only when the package name
 * stored in DeviceIdStore matches the context's package. When the job runs, it loads configuration
 * for the context's session and logs any failure. Whether loading succeeded or not, it then
 * executes every scheduled task through a ScheduleTaskManager bound to the same handler.
 */
package com.bytedance.common.service.core;

import device.DeviceIdStore;

import app.task.ScheduleTaskManager;

import support.ErrorLogger;
import support.CastSessionFactory;

import android.content.Context;

import worker.ConfigLoader;
import crash.WorkThreadHolder;

public final class StartupTask implements Runnable {
    private Context context;

    private StartupTask(Context context) {
        this.context = context;
    }

    public static void schedule(Context context) {
        // A delay of 0 still posts through the handler, so the job runs later on the work thread,
        // not inline.
        StartupTask.scheduleDelayed(context, 0);
    }

    public static void scheduleDelayed(Context context, int millis) {
        try {
            // 名称与当前包名不一致时不执行
            String castProcessName = DeviceIdStore.getInstance().getPackageName();
            String packageName = context.getPackageName();
            if (!castProcessName.equals(packageName)) {
                return;
            }
        } catch (Exception e) {
            //ignore
        }
        WorkThreadHolder.getHandler().postDelayed(new StartupTask(context), millis);
    }

    @Override
    public void run() {
        try {
            ConfigLoader configLoader = new ConfigLoader(context);
            configLoader.load(CastSessionFactory.getSession(context));
        } catch (Throwable e) {
            ErrorLogger.log(e);
        } finally {
            ScheduleTaskManager taskManager = ScheduleTaskManager.create(WorkThreadHolder.getHandler(), context);
            taskManager.executeAll();
        }
    }

}
