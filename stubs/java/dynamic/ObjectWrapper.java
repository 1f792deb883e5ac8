/* Stand-in for the Google Cast SDK (play-services-cast, not served): the members its in-tree callers use, plain bodies. */
package dynamic;

import android.os.IBinder;

public class ObjectWrapper {
    public static class Stub {
        public static Object asInterface(IBinder a0) { return null; }
    }
}
