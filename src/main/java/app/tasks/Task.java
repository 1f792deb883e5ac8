/*
 * Defines the read side of an asynchronous result: state queries, access to the result or
 * exception, and registration of callbacks. Each add method returns the same task for chaining.
 * TaskImpl implements it, and its single-argument add methods deliver callbacks through the
 * main-thread executor.
 */
package app.tasks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.Executor;

public abstract class Task<TResult> {
    public abstract boolean isCanceled();

    public abstract boolean isSuccessful();

    @Nullable
    public abstract Exception getException();

    /**
     * In TaskImpl this throws when the task is incomplete, canceled or failed.
     */
    public abstract TResult getResult();

    public abstract boolean isComplete();

    @NonNull
    public abstract Task<TResult> addOnCompleteListener(@NonNull TaskObserver<TResult> listener);

    @NonNull
    public abstract Task<TResult> addOnCompleteListener(@NonNull Executor executor, @NonNull TaskObserver<TResult> listener);

    @NonNull
    public abstract Task<TResult> addOnFailureListener(@NonNull FailureListener listener);

    @NonNull
    public abstract Task<TResult> addOnSuccessListener(@NonNull SuccessListener<? super TResult> listener);
}
