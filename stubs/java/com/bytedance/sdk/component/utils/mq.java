/* Stand-in for the CSJ/GroMore ad SDK (not served): the members its in-tree callers use, plain bodies. */
package com.bytedance.sdk.component.utils;

import org.json.JSONException;
import android.os.RemoteException;

public class mq {
    public static Object c(String a0, String a1) { return null; }
    public static Object d(Exception a0) { return null; }
}
