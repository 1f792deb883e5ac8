/*
 * Base class for runnables ordered by priority. compareTo delegates to comparePriority, which
 * places a higher priority value first, so a priority queue dequeues such tasks ahead of lower
 * ones. Each task starts at NORMAL priority with an id built from a random UUID and nanoTime.
 */
package com.bytedance.threadpool;

import com.bytedance.common.base.util.threadpool.ThreadConfig.ThreadPriority;

import java.util.UUID;

public abstract class PriorityTask implements Comparable, Runnable {
    private ThreadPriority priority;
    private String taskId;

    public PriorityTask() {
        this.priority = ThreadPriority.NORMAL;
        // 对于一样类型的任务
        // 可以确保不同
        this.taskId = UUID.randomUUID().toString() + "-" + System.nanoTime();
    }


    public int comparePriority(PriorityTask another) {

        // Returns 1 when this value is lower, so this task sorts after the other; equal values tie
        // at 0.
        if (this.getPriority().getValue() < another.getPriority().getValue()) {
            return 1;
        } else if (this.getPriority().getValue() > another.getPriority().getValue()) {
            return -1;
        }
        return 0;
    }


    public ThreadPriority getPriority() {
        return priority;
    }

    @Override
    public int compareTo(Object o) {
        // Comparing with anything that is not a PriorityTask throws ClassCastException.
        PriorityTask another = (PriorityTask) o;
        return comparePriority(another);
    }
}
