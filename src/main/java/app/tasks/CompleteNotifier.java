/*
 * Calls onComplete with the task while holding the wrapper's lock, so callbacks through one
 * wrapper do not overlap.
 */
package app.tasks;

final class CompleteNotifier implements Runnable {
    final CompleteListenerWrapper wrapper;
    final Task task;

    CompleteNotifier(CompleteListenerWrapper wrapper, Task task) {
        this.wrapper = wrapper;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (CompleteListenerWrapper.getLock(this.wrapper)) {
            // The listener is read again because time may pass between handle and this run.
            if (CompleteListenerWrapper.getListener(this.wrapper) != null)
                CompleteListenerWrapper.getListener(this.wrapper).onComplete(this.task);
            return;
        }
    }
}
