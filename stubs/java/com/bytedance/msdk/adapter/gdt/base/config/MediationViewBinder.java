// Stand-in for the GroMore (CSJ mediation) GDT adapter base (not served): the members the in-tree code calls, plain bodies.
package com.bytedance.msdk.adapter.gdt.base.config;

import java.util.Map;

public class MediationViewBinder {
    public int mediaViewId;
    public int callToActionId;

    /**
     * These setters drop their ids and build leaves both fields 0; the SDK's builder keeps the
     * given ids.
     */
    public static class Builder {
        public Builder(int layoutId) {}

        public Builder callToActionId(int id) { return this; }
        public Builder addExtras(Map<String, Integer> extras) { return this; }
        public Builder descriptionTextId(int id) { return this; }
        public Builder groupImage1Id(int id) { return this; }
        public Builder groupImage2Id(int id) { return this; }
        public Builder groupImage3Id(int id) { return this; }
        public Builder iconImageId(int id) { return this; }
        public Builder mainImageId(int id) { return this; }
        public Builder mediaViewIdId(int id) { return this; }
        public Builder logoLayoutId(int id) { return this; }
        public Builder shakeViewContainerId(int id) { return this; }
        public Builder titleId(int id) { return this; }
        public Builder sourceId(int id) { return this; }
        public MediationViewBinder build() { return new MediationViewBinder(); }
    }
}
