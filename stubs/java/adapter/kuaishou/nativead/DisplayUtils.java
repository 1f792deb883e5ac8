// Stand-in for the GroMore (CSJ mediation) Kuaishou adapter (not served): the members the in-tree code calls, plain bodies.
package adapter.kuaishou.nativead;

import android.content.Context;

import com.bytedance.msdk.adapter.ks.KsNativeLoader;
import com.bytedance.msdk.adapter.ks.base.config.MediationAdSlotValueSet;

class DisplayUtils {
    static int getScreenWidth(Context context) { return context.getResources().getDisplayMetrics().widthPixels; }
    static float dp2px(Context context, float dp) { return dp * context.getResources().getDisplayMetrics().density; }
    static boolean isRunOnUiThread(KsNativeLoader loader, MediationAdSlotValueSet valueSet) { return false; }
}
