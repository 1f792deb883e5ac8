/*
 * Gives producers the completing side of a task, while consumers get only the Task view from
 * getTask. The set methods throw if the task is already complete. The try methods return false
 * instead, so the first completion wins.
 */
package app.tasks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TaskCompletionSource<TResult> {
    private final TaskImpl<TResult> task = new TaskImpl<>();

    @NonNull
    public Task<TResult> getTask() {
        return this.task;
    }

    public void setException(@NonNull Exception e) {
        this.task.setException(e);
    }

    public boolean trySetException(@NonNull Exception e) {
        return this.task.trySetException(e);
    }

    public boolean trySetResult(@Nullable TResult result) { return this.task.trySetResult(result); }

    public void setResult(@Nullable TResult result) {
        this.task.setResult(result);
    }
}
