/*
 * Runs a Callable and completes the given task with its value, or with the Exception it throws.
 * Any other Throwable, such as an Error, is wrapped in a RuntimeException so that the task
 * receives an Exception.
 */
package app.tasks;

import java.util.concurrent.Callable;

final class TaskCallRunner implements Runnable {
    final TaskImpl task;
    final Callable callable;

    TaskCallRunner(TaskImpl task, Callable callable) {
        this.task = task;
        this.callable = callable;
    }

    @Override
    public final void run() {
        try {
            Object result = this.callable.call();
            this.task.setResult(result);
        } catch (Exception ex) {
            this.task.setException(ex);
        } catch (Throwable t) {
            this.task.setException(new RuntimeException(t));
        }
    }
}
