/*
 * Runs each command at once on the calling thread, without queuing it.
 */
package app.tasks;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

final class DirectExecutor implements Executor {
    @Override
    public final void execute(@NonNull Runnable command) {
        command.run();
    }
}
