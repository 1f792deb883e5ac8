// Stand-in for the GroMore (CSJ mediation) Kuaishou adapter (not served): the members the in-tree code calls, plain bodies.
package com.bytedance.msdk.adapter.ks.base.config;

import java.util.Map;

public class MediationAdSlotValueSet {
    public String getADNId() { return null; }
    public int getAdCount() { return 0; }
    public int getWidth() { return 0; }
    public float getExpressWidth() { return 0f; }
    public boolean isExpress() { return false; }
    public Map<String, Object> getExtraObject() { return null; }
}
