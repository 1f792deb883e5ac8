/*
 * Abstract unit of work; each subclass supplies run().
 */
package task;

public abstract class Task {
    public abstract void run();
}
