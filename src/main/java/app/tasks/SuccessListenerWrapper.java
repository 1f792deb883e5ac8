/*
 * Adapts a SuccessListener for the listener queue. handle passes on only tasks reporting
 * isSuccessful, checks under its lock that a listener is set, and hands a SuccessNotifier to the
 * executor.
 */
package app.tasks;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

final class SuccessListenerWrapper<TResult> implements TaskHandler<TResult> {
    private final Executor executor;
    private final Object lock;
    @GuardedBy("mLock")
    @Nullable
    private SuccessListener<? super TResult> listener;

    public SuccessListenerWrapper(@NonNull Executor executor, @NonNull SuccessListener<? super TResult> listener) {
        this.lock = new Object();
        this.executor = executor;
        this.listener = listener;
    }

    static SuccessListener getListener(SuccessListenerWrapper wrapper) {
        return wrapper.listener;
    }

    static Object getLock(SuccessListenerWrapper wrapper) {
        return wrapper.lock;
    }

    @Override
    public final void handle(@NonNull Task<TResult> task) {
        // Failed, canceled and incomplete tasks stop here, which lets SuccessNotifier call
        // getResult without it throwing.
        if (!task.isSuccessful()) {
            return;
        } else {
            synchronized (this.lock) {
                if (this.listener == null) {
                    return;
                }
            }

            this.executor.execute(new SuccessNotifier(this, task));
        }
    }
}
