// Stand-in for the Kuaishou ad SDK (not served): the members the in-tree code calls, plain bodies.
package com.kwad.sdk.api.model;

public class NativeAdExtraData {
    public NativeAdExtraData setEnableRotate(boolean enable) { return this; }
}
