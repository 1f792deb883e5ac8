// Stand-in for the CSJ ad SDK's app-download library (not served): the members the in-tree code calls, plain bodies.
package app.config3;

import android.content.Context;

public class EnvironmentChecker {
    public static boolean isDebuggable(Context context) { return false; }
}
