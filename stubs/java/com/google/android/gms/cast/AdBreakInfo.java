/* Stand-in for the Google Cast SDK (play-services-cast, not served): the members its in-tree callers use, plain bodies. */
package com.google.android.gms.cast;

public class AdBreakInfo {
    public AdBreakInfo() { }
    public AdBreakInfo(long a0, String a1, long a2, boolean a3, String[] a4, boolean a5, boolean a6) { }
}
