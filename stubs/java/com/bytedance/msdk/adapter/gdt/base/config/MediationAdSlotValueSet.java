// Stand-in for the GroMore (CSJ mediation) GDT adapter base (not served): the members the in-tree code calls, plain bodies.
package com.bytedance.msdk.adapter.gdt.base.config;

import java.util.Map;

public class MediationAdSlotValueSet {
    public Map<String, Object> getExtraObject() { return null; }
    public Map<String, Object> getParams() { return null; }
}
