/*
 * Step that ListenerQueue runs for each queued listener once a task completes.
 */
package app.tasks;

import androidx.annotation.NonNull;

interface TaskHandler<TResult> {
    void handle(@NonNull Task<TResult> task);
}
