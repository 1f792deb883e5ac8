/* Stand-in for the Google Cast SDK (play-services-cast, not served): the members its in-tree callers use, plain bodies. */
package com.google.android.gms.cast.internal;

import android.os.Parcelable;

public class zza {
    public static final Parcelable.Creator CREATOR = null;
    public String OooOOOO() { return null; }
}
