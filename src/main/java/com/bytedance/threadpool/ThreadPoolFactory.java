/*
 * Builds the executors that ThreadPoolManager holds. One is a scheduled executor for delayed work
 * that runs on low-priority threads. The other two are fixed-size PoolExecutors for API work and
 * default work, each fed by its own static PriorityBlockingQueue so queued PriorityTasks run in
 * priority order.
 */
package com.bytedance.threadpool;

import com.bytedance.common.base.util.threadpool.ThreadConfig.ThreadPriority;
import com.bytedance.sdk.component.thread.ThreadExecutors;
import com.bytedance.sdk.component.thread.pool.PoolExecutor;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolFactory {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * The size is half the CPU count plus one, with a floor of 4. For example, 2 CPUs give 2,
     * raised to 4; 8 CPUs give 5; 16 CPUs give 9.
     */
    private static final int API_POOL_SIZE = CPU_COUNT / 2 + 1 < 4 ? 4 : CPU_COUNT / 2 + 1;
    private static final int DEFAULT_POOL_SIZE = CPU_COUNT / 2 + 1 < 4 ? 4 : CPU_COUNT / 2 + 1;

    /**
     * Static, so every executor built by createApiExecutor shares this one queue. Elements must be
     * Comparable or the queue throws ClassCastException.
     */
    private static final PriorityBlockingQueue<Runnable> apiQueue = new PriorityBlockingQueue<>();
    private static final PriorityBlockingQueue<Runnable> defaultQueue = new PriorityBlockingQueue<>();

    /***
     * 延时处理事件
     */
    public static ScheduledExecutorService createDelayExecutor() {
        ScheduledExecutorService delayExecutor = ThreadExecutors.newScheduledExecutor(
                new NamedThreadFactory(ThreadPriority.LOW, "tt-delay-thread-"));
        return delayExecutor;
    }


    public static ThreadPoolExecutor createApiExecutor() {
        // Core size equals maximum size and the queue is unbounded, so the pool never grows past
        // API_POOL_SIZE; the one-second keep-alive applies only to threads above the core size.
        PoolExecutor apiThreadPool = new PoolExecutor(
                API_POOL_SIZE, API_POOL_SIZE,
                1L,
                TimeUnit.SECONDS,
                apiQueue,
                new NamedThreadFactory(ThreadPriority.NORMAL, "tt-api-thread-")
        );
        return apiThreadPool;
    }


    public static ThreadPoolExecutor createDefaultExecutor() {
        PoolExecutor defaultThreadPool = new PoolExecutor(
                DEFAULT_POOL_SIZE, DEFAULT_POOL_SIZE,
                1L,
                TimeUnit.SECONDS,
                defaultQueue,
                new NamedThreadFactory(ThreadPriority.NORMAL, "tt-default-thread-")
        );
        return defaultThreadPool;
    }

}
