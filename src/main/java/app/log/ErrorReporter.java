/*
 * Declares one call that reports a Throwable together with a details string.
 */
package app.log;

public interface ErrorReporter {
    void report(Throwable throwable, String details);
}
