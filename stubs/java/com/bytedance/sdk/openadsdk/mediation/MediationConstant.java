// Stand-in for the CSJ ad SDK's mediation constants (not served): the members the in-tree code calls.
package com.bytedance.sdk.openadsdk.mediation;

public class MediationConstant {
    /** why a bid lost; the in-tree code reads only the ordinal */
    public enum BiddingLossReason {
    }

    public enum AdIsReadyStatus {
        AD_IS_READY,
        AD_IS_NOT_READY
    }
}
