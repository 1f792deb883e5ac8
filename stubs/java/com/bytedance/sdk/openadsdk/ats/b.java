// Stand-in for the CSJ ad SDK's app-download library (not served): the members the in-tree code calls, plain bodies.
package com.bytedance.sdk.openadsdk.ats;

import android.content.Context;
import android.content.SharedPreferences;

public class b {
    public static SharedPreferences d(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode);
    }
}
