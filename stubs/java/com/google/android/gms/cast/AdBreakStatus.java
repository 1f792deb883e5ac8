/* Stand-in for the Google Cast SDK (play-services-cast, not served): the members its in-tree callers use, plain bodies. */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

public class AdBreakStatus implements Parcelable {
    public AdBreakStatus() { }
    public AdBreakStatus(long a0, long a1, String a2, String a3, long a4) { }
    public static final Parcelable.Creator<AdBreakStatus> CREATOR = new o0ooOOo_2();
    @Override public int describeContents() { return 0; }
    @Override public void writeToParcel(Parcel dest, int flags) { }
}
