// Stand-in for the Google Cast SDK's load request (play-services-cast, not served): the members the in-tree code calls, plain bodies.
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaLoadRequestData implements Parcelable {
    public static final Parcelable.Creator<MediaLoadRequestData> CREATOR = new o0OOO0o_2();

    public MediaLoadRequestData(MediaInfo a2, MediaQueueData a3, Boolean a4, long a5, double a6, long[] a7, String a8, String a9, String a10, String a11, String a12, long a13) { }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) { }
}
