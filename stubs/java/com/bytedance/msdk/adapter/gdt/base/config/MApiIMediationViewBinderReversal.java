// Stand-in for the GroMore (CSJ mediation) GDT adapter base (not served): the members the in-tree code calls, plain bodies.
package com.bytedance.msdk.adapter.gdt.base.config;

import android.util.SparseArray;

import java.util.Map;
import java.util.function.Function;

/** reads a view binder's ids back from the function the mediation layer passes */
public class MApiIMediationViewBinderReversal {
    public MApiIMediationViewBinderReversal(Function<SparseArray<Object>, Object> function) {}

    public int getLayoutId() { return 0; }
    public int getCallToActionId() { return 0; }
    public Map<String, Integer> getExtras() { return null; }
    public int getDecriptionTextId() { return 0; }
    public int getGroupImage1Id() { return 0; }
    public int getGroupImage2Id() { return 0; }
    public int getGroupImage3Id() { return 0; }
    public int getIconImageId() { return 0; }
    public int getMainImageId() { return 0; }
    public int getMediaViewId() { return 0; }
    public int getLogoLayoutId() { return 0; }
    public int getShakeViewContainerId() { return 0; }
    public int getTitleId() { return 0; }
    public int getSourceId() { return 0; }
}
