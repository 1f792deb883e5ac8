// Stand-in for the GroMore (CSJ mediation) GDT adapter base (not served): the members the in-tree code calls, plain bodies.
package com.bytedance.msdk.adapter.gdt.base.ad;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.msdk.adapter.gdt.base.MediationAdLoaderBaseFunction;

import java.util.function.Function;

/** base of a network's native ad as the mediation layer sees it */
public abstract class MediationNativeAd {
    public MediationNativeAd(MediationAdLoaderBaseFunction loaderFunction, Function viewBinderFunction) {}

    public <T> T applyFunction(int funcId, SparseArray<Object> extra, Class<T> returnClass) { return null; }
    public <T> T call(int funcId, ValueSet extra, Class<T> returnClass) { return null; }

    protected void notifyNativeValue(SparseArray<Object> values) {}
    protected void notifyOnShowAd() {}
    protected void notifyOnClickAd() {}
    protected void notifyOnVideoStart() {}
    protected void notifyOnVideoPause() {}
    protected void notifyOnVideoResume() {}
    protected void notifyOnVideoComplete() {}
    protected void notifyOnVideoError(int code, String msg) {}

    public int getImageMode() { return 0; }
    public double getCpm() { return 0; }
    public boolean isServerBidding() { return false; }
    public boolean isClientBidding() { return false; }
    public boolean isMultiBidding() { return false; }
}
