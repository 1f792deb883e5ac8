/*
 * Delivers the task's exception to the wrapper's FailureListener while holding the wrapper's lock,
 * after re-checking that the listener is still set. The exception passes through
 * Preconditions.requireNonNull before it reaches onFailure.
 */
package app.tasks;

import app.util2.Preconditions;

final class FailureNotifier implements Runnable {
    final FailureListenerWrapper wrapper;
    final Task task;

    FailureNotifier(FailureListenerWrapper wrapper, Task task) {
        this.wrapper = wrapper;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (FailureListenerWrapper.getLock(this.wrapper)) {
            if (FailureListenerWrapper.getListener(this.wrapper) != null)
                FailureListenerWrapper.getListener(this.wrapper).onFailure(Preconditions.requireNonNull(this.task.getException()));
            return;
        }
    }
}
