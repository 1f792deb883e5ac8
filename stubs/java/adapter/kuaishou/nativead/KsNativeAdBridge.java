// Stand-in for the GroMore (CSJ mediation) Kuaishou adapter (not served): the members the in-tree code calls, plain bodies.
package adapter.kuaishou.nativead;

import android.content.Context;
import android.util.SparseArray;

import com.bytedance.msdk.adapter.ks.KsNativeLoader;
import com.bytedance.msdk.adapter.ks.base.config.MediationAdSlotValueSet;
import com.kwad.sdk.api.KsNativeAd;

import java.util.function.Function;

/** ties a Kuaishou native ad to the bridge the mediation layer hands out */
class KsNativeAdBridge {
    KsNativeAdBridge(Context context, KsNativeAd ad, MediationAdSlotValueSet valueSet,
            Function<SparseArray<Object>, Object> bridge, KsNativeLoader loader, boolean runOnUiThread) {}
}
