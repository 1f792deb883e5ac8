/*
 * Factory helpers. forException returns a task already failed with the given exception. call runs
 * a Callable through an executor and returns a task that TaskCallRunner completes. With the
 * main-thread executor the task is returned before the callable runs; with the direct executor it
 * is already complete on return.
 */
package app.tasks;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import app.util2.Preconditions;

public final class Tasks {
    @NonNull
    public static <TResult> Task<TResult> forException(@NonNull Exception e) {
        TaskImpl<TResult> task = new TaskImpl<>();
        task.setException(e);
        return task;
    }

    @Deprecated
    @NonNull
    public static <TResult> Task<TResult> call(@NonNull Callable<TResult> callable) {
        return call(TaskExecutors.mainThreadExecutor, callable);
    }

    @Deprecated
    @NonNull
    public static <TResult> Task<TResult> call(@NonNull Executor executor, @NonNull Callable<TResult> callable) {
        Preconditions.checkNotNull(executor, "Executor must not be null");
        Preconditions.checkNotNull(callable, "Callback must not be null");
        TaskImpl<TResult> task = new TaskImpl<>();
        executor.execute(new TaskCallRunner(task, callable));
        return task;
    }
}
