// Stand-in for the Google Cast SDK's media info (play-services-cast, not served): the members the in-tree code calls, plain bodies.
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaInfo implements Parcelable {
    public static final Parcelable.Creator<MediaInfo> CREATOR = null;

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) { }

    public MediaMetadata OooOoo() { return null; }

    public long OooOooO() { return -1L; }

    public long OooOooo() { return 0L; }
}
