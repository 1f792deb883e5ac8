// Stand-in for a Google Cast SDK API holder (play-services-cast, not served): the members the in-tree code reads, plain values.
package com.google.android.gms.cast;

public final class OooO00o_2 {
    public static final class OooO00o_3 {
        public Object OooO0OO;
        public int OooO0Oo;
    }
}
