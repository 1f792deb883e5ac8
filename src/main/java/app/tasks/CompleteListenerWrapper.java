/*
 * Adapts a TaskObserver so it can sit in a task's listener queue. When handle receives a task, it
 * checks under its own lock that a listener is set, then hands a CompleteNotifier to the chosen
 * executor. Every task it receives is reported, whatever the outcome.
 */
package app.tasks;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

final class CompleteListenerWrapper<TResult> implements TaskHandler<TResult> {
    private final Executor executor;
    private final Object lock;
    @GuardedBy("mLock")
    @Nullable
    private TaskObserver<TResult> listener;

    public CompleteListenerWrapper(@NonNull Executor executor, @NonNull TaskObserver<TResult> listener) {
        this.lock = new Object();
        this.executor = executor;
        this.listener = listener;
    }

    /**
     * Static accessors let CompleteNotifier reach the private listener and lock.
     */
    static TaskObserver getListener(CompleteListenerWrapper wrapper) {
        return wrapper.listener;
    }

    static Object getLock(CompleteListenerWrapper wrapper) {
        return wrapper.lock;
    }

    @Override
    public final void handle(@NonNull Task<TResult> task) {
        synchronized (this.lock) {
            if (this.listener == null) {
                return;
            }
        }

        // The executor call sits outside the lock; the notifier checks the listener again when it
        // actually runs.
        this.executor.execute(new CompleteNotifier(this, task));
    }
}
