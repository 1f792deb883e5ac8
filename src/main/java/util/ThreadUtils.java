/*
 * Tells whether the calling thread's Looper is the main Looper. A thread without a Looper gets
 * false.
 */
package util;

import android.os.Looper;

public final class ThreadUtils
{

    public static boolean isMainThread()
    {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
