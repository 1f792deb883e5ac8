// Stand-in for the GDT (Tencent ads) SDK (not served): the members the in-tree code calls, plain bodies.
package com.qq.e.comm.util;

public class AdError {
    public int getErrorCode() { return 0; }
    public String getErrorMsg() { return null; }
}
