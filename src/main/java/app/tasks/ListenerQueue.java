/*
 * Holds pending task handlers in first-in, first-out order and runs them against a finished task.
 * enqueue creates the deque on first use. drain removes handlers one at a time under the lock but
 * calls each one outside it, so every handler runs once and is then gone. A draining flag lets a
 * single thread run the loop while other callers return.
 */
package app.tasks;

import androidx.annotation.NonNull;

import java.util.ArrayDeque;
import java.util.Queue;

import javax.annotation.concurrent.GuardedBy;

final class ListenerQueue<TResult> {
    @GuardedBy("mLock")
    private boolean draining;
    @GuardedBy("mLock")
    private Queue<TaskHandler<TResult>> listeners;
    private final Object lock = new Object();

    public final void enqueue(@NonNull TaskHandler<TResult> listener) {
        synchronized (this.lock) {
            if (this.listeners == null) {
                this.listeners = new ArrayDeque<>();
            }
            this.listeners.add(listener);
        }
    }

    public final void drain(@NonNull Task<TResult> task) {
        // Only one caller drains at a time; others return and leave the work to it.
        synchronized (this.lock) {
            // A null deque means nothing has been enqueued yet.
            if (this.listeners == null || this.draining) {
                return;
            }
            this.draining = true;
        }

        while (true) {
            TaskHandler handler;
            synchronized (this.lock) {
                // A handler enqueued while this loop runs is polled by the same loop. One enqueued
                // after the flag is cleared is picked up by its adder's own drain.
                handler = this.listeners.poll();
                if (handler == null) {
                    this.draining = false;
                    break;
                }
            }

            // Called outside the lock, so a handler can enqueue or query the task without blocking
            // other callers on this queue.
            handler.handle(task);
        }
    }
}
