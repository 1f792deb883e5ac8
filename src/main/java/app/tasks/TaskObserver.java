/*
 * Callback that receives a finished task regardless of outcome.
 */
package app.tasks;

import androidx.annotation.NonNull;

public interface TaskObserver<TResult> {
    void onComplete(@NonNull Task<TResult> task);
}
