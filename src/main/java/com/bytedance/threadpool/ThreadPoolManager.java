/*
 * A lazily created singleton that owns the API, default and delay executors, all built together by
 * the private constructor on the first getInstance call. execute hands a PriorityTask to the API
 * executor, where it waits in that executor's priority queue.
 */
package com.bytedance.threadpool;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

public class ThreadPoolManager {

    /**
     * Volatile so the double-checked lock below never publishes a partly constructed instance.
     */
    private static volatile ThreadPoolManager instance;
    private static final ConcurrentHashMap<String, PriorityTask> keyedTasks = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<String, PriorityTask> keyedTasksAlt = new ConcurrentHashMap<>();

    /**
     * These executors are static but are assigned only in the constructor, so they stay null until
     * getInstance has run once.
     */
    private static volatile ThreadPoolExecutor apiExecutor;
    private static volatile ThreadPoolExecutor defaultExecutor;
    private static volatile ScheduledExecutorService delayExecutor;

    private ThreadPoolManager() {
        apiExecutor = ThreadPoolFactory.createApiExecutor();
        defaultExecutor = ThreadPoolFactory.createDefaultExecutor();
        delayExecutor = ThreadPoolFactory.createDelayExecutor();
    }


    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }
        return instance;
    }


    /**
     * A null task throws IllegalArgumentException. Tasks always go to the API executor, never to
     * the default or delay executor.
     */
    public void execute(PriorityTask task) {
        if (task == null) {
            throw new IllegalArgumentException("param is not be null");
        }

        // The executor is null only if no instance has been created yet; in that case the task is
        // silently dropped.
        if (apiExecutor != null) {
            apiExecutor.execute(task);
        }
    }

}
