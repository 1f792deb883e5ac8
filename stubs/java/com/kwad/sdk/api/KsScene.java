// Stand-in for the Kuaishou ad SDK (not served): the members the in-tree code calls, plain bodies.
package com.kwad.sdk.api;

import com.kwad.sdk.api.model.NativeAdExtraData;

public class KsScene {
    public static class Builder {
        public Builder(long posId) {}

        public Builder adNum(int adNum) { return this; }
        public Builder width(int width) { return this; }
        public Builder setNativeAdExtraData(NativeAdExtraData data) { return this; }
        public KsScene build() { return new KsScene(); }
    }
}
