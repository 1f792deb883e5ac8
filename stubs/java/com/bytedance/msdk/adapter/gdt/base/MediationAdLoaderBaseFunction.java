// Stand-in for the GroMore (CSJ mediation) GDT adapter base (not served): the members the in-tree code calls, plain bodies.
package com.bytedance.msdk.adapter.gdt.base;

public class MediationAdLoaderBaseFunction {
    public boolean isClientBidding() { return false; }
    public int getBiddingType() { return 0; }
}
