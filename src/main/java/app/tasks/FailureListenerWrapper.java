/*
 * Adapts a FailureListener for the listener queue. handle drops successful and canceled tasks,
 * confirms under its lock that a listener is set, and hands a FailureNotifier to the executor.
 * TaskImpl only drains completed tasks, so a task that gets through is complete, not canceled and
 * not successful, which means its exception is non-null.
 */
package app.tasks;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

final class FailureListenerWrapper<TResult> implements TaskHandler<TResult> {
    private final Executor executor;
    private final Object lock;
    @GuardedBy("mLock")
    @Nullable
    private FailureListener listener;

    public FailureListenerWrapper(@NonNull Executor executor, @NonNull FailureListener listener) {
        this.lock = new Object();
        this.executor = executor;
        this.listener = listener;
    }

    static FailureListener getListener(FailureListenerWrapper wrapper) {
        return wrapper.listener;
    }

    static Object getLock(FailureListenerWrapper wrapper) {
        return wrapper.lock;
    }

    @Override
    public final void handle(@NonNull Task<TResult> task) {
        // Only failed tasks are reported; successful and canceled ones are skipped.
        if (task.isSuccessful() || task.isCanceled()) {
            return;
        }

        synchronized (this.lock) {
            if (this.listener == null) {
                return;
            }
        }

        // With the direct executor the notifier runs here on the completing thread; with the
        // main-thread executor it runs later.
        this.executor.execute(new FailureNotifier(this, task));
    }
}
