// Stand-in for the GroMore (CSJ mediation) Kuaishou adapter (not served): the members the in-tree code calls, plain bodies.
package adapter.kuaishou.nativead;

import android.content.Context;
import android.util.SparseArray;

import com.bytedance.msdk.adapter.ks.KsNativeLoader;
import com.bytedance.msdk.adapter.ks.base.config.MediationAdSlotValueSet;
import com.kwad.sdk.api.KsFeedAd;

import java.util.function.Function;

/** ties a Kuaishou feed ad to the bridge the mediation layer hands out */
class KsFeedAdBridge {
    KsFeedAdBridge(Context context, KsFeedAd ad, MediationAdSlotValueSet valueSet,
            Function<SparseArray<Object>, Object> bridge, KsNativeLoader loader, boolean runOnUiThread) {}
}
