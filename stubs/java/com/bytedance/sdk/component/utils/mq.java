/* Stand-in for the CSJ/GroMore ad SDK's logger (not served): the members its in-tree callers use, written to the Android log. */
package com.bytedance.sdk.component.utils;

import android.util.Log;

public class mq {
    public static void c(String tag, String msg) { Log.d(tag, msg); }
    public static void d(Throwable t) { Log.w("mq", t); }
}
