// Stand-in for the GroMore (CSJ mediation) Kuaishou adapter (not served): the members the in-tree code calls, plain bodies.
package adapter.kuaishou.nativead;

import android.content.Context;

class AsyncTaskHelper {
    static void runOnUiThread(Runnable r) {}
    static void logCaller(String caller, Context context) {}
}
