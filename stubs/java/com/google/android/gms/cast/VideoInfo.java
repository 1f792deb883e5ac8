/* Stand-in for the Google Cast SDK (play-services-cast, not served): the members its in-tree callers use, plain bodies. */
package com.google.android.gms.cast;

import android.os.Parcelable;

public class VideoInfo {
    public VideoInfo() { }
    public VideoInfo(int a0, int a1, int a2) { }
    public static final Parcelable.Creator CREATOR = new o00000OO_2();
}
