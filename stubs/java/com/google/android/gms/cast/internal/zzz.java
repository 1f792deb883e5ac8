// Stand-in for a Google Cast SDK parcelable (play-services-cast, not served) that a cast device carries: the members the in-tree code calls, plain bodies.
package com.google.android.gms.cast.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class zzz implements Parcelable {
    public static final Parcelable.Creator<zzz> CREATOR = null;

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) { }
}
