/*
 * Converts milliseconds to whole seconds by truncating, so 1999 gives 1. It keeps -1 as -1, where
 * division alone would give 0.
 */
package util;

public final class TimeUtils
{

    public static int millisToSeconds(int millis)
    {
        if(millis == -1)
            return -1;
        else
            return millis / 1000;
    }
}
