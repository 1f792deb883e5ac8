/*
 * Callback that receives the result of a task that succeeded.
 */
package app.tasks;

public interface SuccessListener<TResult> {
    void onSuccess(TResult t);
}
