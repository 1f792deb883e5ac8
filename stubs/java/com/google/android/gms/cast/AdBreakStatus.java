/* Stand-in for the Google Cast SDK (play-services-cast, not served): the members its in-tree callers use, plain bodies. */
package com.google.android.gms.cast;

import android.os.Parcelable;

public class AdBreakStatus {
    public AdBreakStatus() { }
    public AdBreakStatus(long a0, long a1, String a2, String a3, long a4) { }
    public static final Parcelable.Creator CREATOR = new o0ooOOo_2();
}
