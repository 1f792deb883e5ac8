// Stand-in for the Google Cast SDK's queue container metadata (play-services-cast, not served): the members the in-tree code calls, plain bodies.
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaQueueContainerMetadata implements Parcelable {
    public static final Parcelable.Creator<MediaQueueContainerMetadata> CREATOR = null;

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) { }
}
