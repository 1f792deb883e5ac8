// Stand-in for the CSJ ad SDK's UGeno template widgets (not served): the members the in-tree code calls, plain bodies.
package com.bytedance.adsdk.ugeno.util;

public class ColorParser {
    public static int parseColor(String value) { return 0; }
}
