/*
 * Calls onSuccess with the task's result while holding the wrapper's lock, after re-checking the
 * listener. A null result, which setResult(null) allows, is passed on unchanged.
 */
package app.tasks;

final class SuccessNotifier implements Runnable {
    final SuccessListenerWrapper wrapper;
    final Task task;

    SuccessNotifier(SuccessListenerWrapper wrapper, Task task) {
        this.wrapper = wrapper;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (SuccessListenerWrapper.getLock(this.wrapper)) {
            if (SuccessListenerWrapper.getListener(this.wrapper) != null)
                SuccessListenerWrapper.getListener(this.wrapper).onSuccess(this.task.getResult());
            return;
        }
    }
}
