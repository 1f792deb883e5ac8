/*
 * Supplies the single TimeSource instance, backed by System.currentTimeMillis. The private
 * constructor leaves getInstance as the only way to obtain it.
 */
package util;

import androidx.annotation.NonNull;

public class SystemClock
    implements TimeSource
{

    private static final SystemClock INSTANCE = new SystemClock();

    private SystemClock()
    {
    }

    @NonNull
    public static TimeSource getInstance()
    {
        return INSTANCE;
    }

    public final long currentTimeMillis()
    {
        return System.currentTimeMillis();
    }

}
