/*
 * Checks that a context and a throwable were passed, and logs under the "CrashUtils" tag if either
 * check throws. In every path it reports false.
 */
package util;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import app.util2.Preconditions;

public final class CrashReporter
{
    private static final String SYSTEM_PACKAGE_PREFIXES[] = {
        "android.", "com.android.", "dalvik.", "java.", "javax."
    };

    public static boolean addExceptionToDropBox(@NonNull Context context, @NonNull Throwable throwable)
    {
        boolean added = false;
        try {
            Preconditions.checkNotNull(context);
            Preconditions.checkNotNull(throwable);
        } catch (Exception exception) {
            Log.e("CrashUtils", "Error adding exception to DropBox!", exception);
        }
        return added;
    }
}
