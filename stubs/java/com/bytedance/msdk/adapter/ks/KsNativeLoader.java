// Stand-in for the GroMore (CSJ mediation) Kuaishou adapter (not served): the members the in-tree code calls, plain bodies.
package com.bytedance.msdk.adapter.ks;

import android.util.SparseArray;

import java.util.List;
import java.util.function.Function;

public class KsNativeLoader {
    public void notifyAdFailed(int code, String msg) {}
    public void notifyAdSuccess(List<Object> ads) {}
    public Function<SparseArray<Object>, Object> getGMBridge() { return null; }
}
