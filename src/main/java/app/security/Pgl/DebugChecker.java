/*
 * Answers, as a boxed Boolean, whether the running app's ApplicationInfo carries the debuggable
 * flag. A missing context, a missing ApplicationInfo or any thrown error gives false, and the
 * three arguments are not read.
 */
package app.security.Pgl;

import android.content.Context;

final class DebugChecker extends Dispatcher.Handler {
    @Override
    protected final Object isDebuggable(long j, String str, Object obj) throws Throwable {
        boolean debuggable = false;
        try {
            Context context = EnvironmentHolder.getInstance().getContext();
            if (context == null) {
                return Boolean.valueOf(false);
            }
            // 2 == ApplicationInfo.FLAG_DEBUGGABLE
            if (context.getApplicationInfo() != null && (context.getApplicationInfo().flags & 2) != 0) {
                debuggable = true;
            }
            return Boolean.valueOf(debuggable);
        } catch (Throwable unused) {
            return Boolean.valueOf(false);
        }
    }
}
