/*
 * Base for Runnables posted on an Android Handler: schedule posts the task once after its
 * configured delay, and subclasses such as DeviceIdTask call scheduleAfter from run to repost
 * themselves, using interval as the gap.
 */
package app.task;

import android.os.Handler;

/**
 * 负责定时调度的抽象基类
 *
 */
public abstract class DelayedTask implements Runnable {

    private Handler handler;
    private final long delay;
    private final long interval;

    DelayedTask(Handler handler, long delay, long interval) {
        this.handler = handler;
        this.delay = delay;
        this.interval = interval;
    }

    void schedule() {
        // A delay of zero or less posts the task without waiting.
        if (getDelay() > 0) {
            handler.postDelayed(this, getDelay());
        } else {
            handler.post(this);
        }
    }

    void scheduleAfter(long delay) {
        if (delay > 0) {
            handler.postDelayed(this, delay);
        } else {
            handler.post(this);
        }
    }

    long getDelay() {
        return delay;
    }

    long getInterval() {
        return interval;
    }
}
