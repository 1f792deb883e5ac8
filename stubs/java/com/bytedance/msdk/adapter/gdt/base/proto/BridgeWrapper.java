// Stand-in for the GroMore (CSJ mediation) GDT adapter base (not served): the members the in-tree code calls, plain bodies.
package com.bytedance.msdk.adapter.gdt.base.proto;

import android.util.SparseArray;

import java.util.function.Function;

public class BridgeWrapper {
    public static Function<SparseArray<Object>, Object> covertToFunction(Object bridge) { return null; }
}
