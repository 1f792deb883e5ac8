// Stand-in for the GDT (Tencent ads) SDK's global settings (not served): the members the in-tree code calls, plain bodies.
package com.qq.e.comm.managers.setting;

import java.util.Map;

public class GlobalSetting {
    public static void setExtraUserData(Map<String, String> data) {}
}
