/*
 * Callback contract: accept decides per throwable, and onUncaughtException receives the charge
 * value, thread and throwable.
 */
package app.crash;

public interface ExceptionCallback {
    
    boolean accept(Throwable throwable);
    
    void onUncaughtException(long charge, Thread thread, Throwable throwable);
}
