/* Stand-in for the CSJ SDK's plugin context (not served): wraps the host context unchanged. */
package com.bytedance.sdk.openadsdk.api.plugin;

import android.content.Context;
import android.content.ContextWrapper;

public class d_2 extends ContextWrapper {
    public d_2(Context base) {
        super(base);
    }
}
