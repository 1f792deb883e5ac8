/* Stand-in for the Google Cast SDK (play-services-cast, not served): the members its in-tree callers use, plain bodies. */
package com.google.android.gms.cast;

import android.os.Parcelable;

public class MediaLiveSeekableRange {
    public MediaLiveSeekableRange() { }
    public MediaLiveSeekableRange(long a0, long a1, boolean a2, boolean a3) { }
    public static final Parcelable.Creator CREATOR = new o00oO0o_2();
}
