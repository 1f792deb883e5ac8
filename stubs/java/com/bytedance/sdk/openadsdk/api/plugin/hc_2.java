/* Stand-in for the CSJ SDK's preference helper (not served): the host's shared preferences. */
package com.bytedance.sdk.openadsdk.api.plugin;

import android.content.Context;
import android.content.SharedPreferences;

public final class hc_2 {
    public static SharedPreferences hc(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode);
    }
}
