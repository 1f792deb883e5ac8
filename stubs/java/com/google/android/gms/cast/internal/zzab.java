/* Stand-in for the Google Cast SDK (play-services-cast, not served): the members its in-tree callers use, plain bodies. */
package com.google.android.gms.cast.internal;

import android.os.Parcelable;

public class zzab {
    public static final Parcelable.Creator CREATOR = null;
    public Object OooOOOO() { return null; }
    public Object OooOOOo() { return null; }
    public boolean OooOo() { return false; }
    public boolean OooOo0() { return false; }
    public boolean OooOo0O() { return false; }
    public Object OooOo0o() { return null; }
    public Object OooOoO0() { return null; }
}
