// Stand-in for the Google Cast SDK's queue data (play-services-cast, not served): the members the in-tree code calls, plain bodies.
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MediaQueueData implements Parcelable {
    public static final Parcelable.Creator<MediaQueueData> CREATOR = new o0O0O00_2();

    public MediaQueueData(String a2, String a3, int a4, String a5, MediaQueueContainerMetadata a6, int a7, List a8, int a9, long a10, boolean a11) { }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) { }
}
