/*
 * Holds shared executors: a public one that posts to the main thread and a package-only one that
 * runs commands inline.
 */
package app.tasks;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

public final class TaskExecutors {
    @NonNull
    public static final Executor mainThreadExecutor;
    static final Executor directExecutor;

    static {
        mainThreadExecutor = new MainThreadExecutor();
        directExecutor = new DirectExecutor();
    }
}
