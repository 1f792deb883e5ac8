/*
 * Runnable base whose getPriority result NamedThreadFactory uses as thread priority.
 */
package thread;

public abstract class PriorityRunnable implements Runnable {
    private int priority;

    public int getPriority() {
        return priority;
    }
}
