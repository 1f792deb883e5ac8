/* Stand-in for the Google Cast SDK (play-services-cast, not served): the members its in-tree callers use, plain bodies. */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaLiveSeekableRange implements Parcelable {
    public MediaLiveSeekableRange() { }
    public MediaLiveSeekableRange(long a0, long a1, boolean a2, boolean a3) { }
    public static final Parcelable.Creator<MediaLiveSeekableRange> CREATOR = new o00oO0o_2();
    @Override public int describeContents() { return 0; }
    @Override public void writeToParcel(Parcel dest, int flags) { }
}
