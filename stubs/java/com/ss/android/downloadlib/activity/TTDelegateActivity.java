/* Stand-in for the CSJ ad SDK's app-download library (not served): the members its in-tree callers use, plain bodies. */
package com.ss.android.downloadlib.activity;

public class TTDelegateActivity {
    public static Object OooOOO0(String a0, String[] a1) { return null; }
}
