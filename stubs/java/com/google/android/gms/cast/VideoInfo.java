/* Stand-in for the Google Cast SDK (play-services-cast, not served): the members its in-tree callers use, plain bodies. */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoInfo implements Parcelable {
    public VideoInfo() { }
    public VideoInfo(int a0, int a1, int a2) { }
    public static final Parcelable.Creator<VideoInfo> CREATOR = new o00000OO_2();
    @Override public int describeContents() { return 0; }
    @Override public void writeToParcel(Parcel dest, int flags) { }
}
