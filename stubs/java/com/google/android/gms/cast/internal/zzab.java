/* Stand-in for the Google Cast SDK (play-services-cast, not served): the members its in-tree callers use, plain bodies. */
package com.google.android.gms.cast.internal;

import android.os.Parcelable;

public class zzab {
    public static final Parcelable.Creator CREATOR = null;
    public double OooOOOO() { return 0.0; }
    public double OooOOOo() { return 0.0; }
    public com.google.android.gms.cast.zzav OooOo() { return null; }
    public int OooOo0() { return 0; }
    public int OooOo0O() { return 0; }
    public com.google.android.gms.cast.ApplicationMetadata OooOo0o() { return null; }
    public boolean OooOoO0() { return false; }
}
