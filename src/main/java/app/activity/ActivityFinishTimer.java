/*
 * Closes an activity on a timer: each start() call replaces any pending task with one that runs
 * FinishActivityListener 60 seconds later on a single daemon thread, and release() cancels it and
 * stops that thread. The constructor arms the first countdown, so callers only restart or release
 * it.
 */
package app.activity;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public final class ActivityFinishTimer {

    private final Activity activity;
    /**
     * One daemon worker, so a pending finish never keeps the process alive and scheduled tasks
     * never run at the same time.
     */
    private final ScheduledExecutorService executor =
            Executors.newSingleThreadScheduledExecutor(new DaemonThreadFactory());
    /**
     * The most recently scheduled finish only; null when none is pending or after it was
     * cancelled.
     */
    private ScheduledFuture<?> pendingFinish = null;

    public ActivityFinishTimer(final Activity activity) {
        this.activity = activity;
        start();
    }

    private static final class DaemonThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r);
            thread.setDaemon(true);
            return thread;
        }
    }

    private void cancelPending() {
        if (pendingFinish != null) {
            // cancel(true) also interrupts the worker if the finish is already running.
            pendingFinish.cancel(true);
            pendingFinish = null;
        }
    }

    /**
     * Finishes the activity after 60 seconds unless restarted or released.
     */
    public void start() {
        cancelPending();
        // Cancelling first means repeated start() calls push the deadline back instead of stacking
        // several finishes.
        pendingFinish = executor.schedule(new FinishActivityListener(activity), 60, TimeUnit.SECONDS);
    }

    public void release() {
        cancelPending();
        // After shutdown the executor rejects new tasks, so a later start() fails and release must
        // be the last call.
        executor.shutdown();
    }
}
