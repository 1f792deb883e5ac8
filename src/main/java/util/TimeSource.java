/*
 * Reads the current time in milliseconds. It is implemented by SystemClock.
 */
package util;

public interface TimeSource
{

    public abstract long currentTimeMillis();
}
