/* Stand-in for the crash SDK's session source (not served): the session is the host's package name. */
package support;

import android.content.Context;

public final class CastSessionFactory {
    public static Object getSession(Context context) {
        return context.getPackageName();
    }
}
