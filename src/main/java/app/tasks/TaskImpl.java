/*
 * Holds a task's state and completion logic. A lock guards the complete flag, the result and the
 * exception, and a ListenerQueue holds callbacks until the task finishes. Completion goes through
 * setResult, setException or their try forms, which record the outcome under the lock and then
 * drain the queue outside it. Each add method enqueues a wrapper and then drains if the task is
 * already complete, so a listener added before or after completion is handled once. isCanceled
 * reads a volatile field without the lock.
 */
package app.tasks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.RuntimeExecutionException;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

import app.util2.Preconditions;

final class TaskImpl<TResult> extends Task<TResult> {
    @GuardedBy("mLock")
    private boolean complete;
    private volatile boolean canceled;
    @GuardedBy("mLock")
    private Exception exception;
    private final Object lock;
    private final ListenerQueue<TResult> listenerQueue;
    @GuardedBy("mLock")
    @Nullable
    private TResult result;

    TaskImpl() {
        this.lock = new Object();
        this.listenerQueue = new ListenerQueue<>();
    }

    @GuardedBy("mLock")
    private final void checkComplete() {
        Preconditions.checkState(this.complete, "Task is not yet complete");
    }

    @GuardedBy("mLock")
    private final void checkNotComplete() {
        if (!this.complete) {
            return;
        } else {
            throw new IllegalStateException("Task is already complete");
        }
    }

    @GuardedBy("mLock")
    private final void checkNotCanceled() {
        if (!this.canceled) {
            return;
        } else {
            throw new CancellationException("Task is already canceled.");
        }
    }

    /**
     * Before completion, queued handlers wait for the completing call's drain.
     */
    private final void notifyIfComplete() {
        synchronized (this.lock) {
            if (!this.complete) {
                return;
            }
        }
        this.listenerQueue.drain(this);
    }

    @Override
    public final boolean isSuccessful() {
        synchronized (this.lock) {
            // A task completed with setResult(null) counts as successful: complete is true,
            // canceled false and exception null.
            return this.complete && !this.canceled && this.exception == null;
        }
    }

    @Override
    @NonNull
    public final Task<TResult> addOnCompleteListener(@NonNull Executor executor, @NonNull TaskObserver<TResult> listener) {
        // Enqueue must come before the completion check. If the task completes between the two
        // steps, either the completer's drain or this drain finds the new handler; checking first
        // could miss it.
        this.listenerQueue.enqueue(new CompleteListenerWrapper<TResult>(executor, listener));
        this.notifyIfComplete();
        return this;
    }

    @Override
    @NonNull
    public final Task<TResult> addOnCompleteListener(@NonNull TaskObserver<TResult> listener) {
        // Without an executor argument, the observer is called through the main-thread executor.
        Executor executor = TaskExecutors.mainThreadExecutor;
        this.listenerQueue.enqueue(new CompleteListenerWrapper<TResult>(executor, listener));
        this.notifyIfComplete();
        return this;
    }

    @Override
    @NonNull
    public final Task<TResult> addOnFailureListener(@NonNull FailureListener listener) {
        return this.addFailureListenerOn(TaskExecutors.mainThreadExecutor, listener);
    }

    @Override
    @NonNull
    public final Task<TResult> addOnSuccessListener(@NonNull SuccessListener<? super TResult> listener) {
        return this.addSuccessListenerOn(TaskExecutors.mainThreadExecutor, listener);
    }

    @Override
    public final TResult getResult() {
        final Object lock = this.lock;
        synchronized (lock) {
            // Order of checks: incomplete first, then canceled (CancellationException), then a
            // stored exception wrapped in RuntimeExecutionException. Only after these is the
            // result, possibly null, returned.
            this.checkComplete();
            this.checkNotCanceled();
            if (this.exception != null) {
                throw new RuntimeExecutionException(this.exception);
            } else {
                Object result = this.result;
                return (TResult) result;
            }
        }
    }

    @Override
    @Nullable
    public final Exception getException() {
        final Object lock = this.lock;
        synchronized (lock) {
            Exception exception = this.exception;
            return exception;
        }
    }

    @Override
    public final boolean isCanceled() {
        return this.canceled;
    }

    @Override
    public final boolean isComplete() {
        synchronized (this.lock) {
            return this.complete;
        }
    }

    /**
     * Executor-taking forms of the failure and success registrations; the single-argument
     * overrides pass the main-thread executor.
     */
    @NonNull
    public final Task<TResult> addFailureListenerOn(@NonNull Executor executor, @NonNull FailureListener listener) {
        this.listenerQueue.enqueue(new FailureListenerWrapper<>(executor, listener));
        this.notifyIfComplete();
        return this;
    }

    @NonNull
    public final Task<TResult> addSuccessListenerOn(@NonNull Executor executor, @NonNull SuccessListener<? super TResult> listener) {
        this.listenerQueue.enqueue(new SuccessListenerWrapper<TResult>(executor, listener));
        this.notifyIfComplete();
        return this;
    }

    public final void setException(@NonNull Exception e) {
        Preconditions.checkNotNull(e, "Exception must not be null");
        synchronized (this.lock) {
            // Throws IllegalStateException if the task is already complete, so a second completion
            // fails instead of overwriting the first outcome.
            this.checkNotComplete();
            this.complete = true;
            this.exception = e;
        }
        // Draining after the lock is released lets other threads query the task while handlers
        // run.
        this.listenerQueue.drain(this);
    }

    public final boolean trySetException(@NonNull Exception e) {
        Preconditions.checkNotNull(e, "Exception must not be null");
        synchronized (this.lock) {
            if (this.complete) {
                // Example: after setResult(1), trySetException(e) returns false and getResult
                // still gives 1.
                return false;
            } else {
                this.complete = true;
                this.exception = e;
            }
        }
        this.listenerQueue.drain(this);
        return true;
    }

    public final void setResult(@Nullable TResult result) {
        synchronized (this.lock) {
            // A null result is accepted and still marks the task complete and successful.
            this.checkNotComplete();
            this.complete = true;
            this.result = result;
        }
        this.listenerQueue.drain(this);
    }

    public final boolean trySetResult(@Nullable TResult result) {
        synchronized (this.lock) {
            // Only the call that performs the completion returns true and drains; later calls
            // return false.
            if (this.complete) {
                return false;
            } else {
                this.complete = true;
                this.result = result;
            }
        }
        this.listenerQueue.drain(this);
        return true;
    }
}
