/*
 * Callback that receives the exception of a task that failed.
 */
package app.tasks;

import androidx.annotation.NonNull;

public interface FailureListener {
    void onFailure(@NonNull Exception e);
}
