/*
 * Creates non-daemon pool threads named from a per-factory prefix and a running per-factory
 * counter, and sets each thread's priority from the configured ThreadPriority.
 */
package com.bytedance.threadpool;

import android.text.TextUtils;

import com.bytedance.common.base.util.threadpool.ThreadConfig.ThreadPriority;
import com.bytedance.sdk.component.thread.pool.PoolThread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class NamedThreadFactory implements ThreadFactory {

    /**
     * Static, so every factory in the process takes a distinct pool number, even factories that
     * share a prefix.
     */
    private static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);
    private final ThreadGroup group;
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final String namePrefix;
    private final ThreadPriority priority;

    NamedThreadFactory(ThreadPriority priority, String namePrefix) {
        this.priority = priority;
        SecurityManager s = System.getSecurityManager();
        group = (s != null) ? s.getThreadGroup() :
                Thread.currentThread().getThreadGroup();
        if (TextUtils.isEmpty(namePrefix)) {
            // For example, the first factory built with an empty prefix names its threads
            // "ttdefault-1-thread-1", "ttdefault-1-thread-2", and so on.
            this.namePrefix = "ttdefault" + "-" + POOL_NUMBER.getAndIncrement() + "-thread-";
        } else {
            // With prefix "tt-api-thread-" and pool number 2, threads are named
            // "tt-api-thread-2-thread-1", then "-2", and so on.
            this.namePrefix = namePrefix + POOL_NUMBER.getAndIncrement() + "-thread-";
        }
    }


    @Override
    public Thread newThread(Runnable r) {
        Thread t = new PoolThread(group, r,
                namePrefix + threadNumber.getAndIncrement(),
                0L);
        // A thread can inherit daemon status from its creator; it is forced to non-daemon here
        // whatever thread calls the factory.
        if (t.isDaemon()) {
            t.setDaemon(false);
        }

        // LOW gives priority 1. Otherwise a thread that did not start at normal priority 5 is set
        // to 3, and one already at 5 stays at 5.
        if (priority != null && priority.getValue() == ThreadPriority.LOW.getValue()) {
            t.setPriority(Thread.MIN_PRIORITY);
        } else if (t.getPriority() != Thread.NORM_PRIORITY) {
            t.setPriority(3);
        } else {
            t.setPriority(Thread.NORM_PRIORITY);
        }
        return t;
    }
}
