// Stand-in for the Google Cast SDK's media status (play-services-cast, not served): the members the in-tree code calls, plain bodies.
package com.google.android.gms.cast;

import java.util.ArrayList;

public class MediaStatus {
    public MediaStatus(MediaInfo a0, long a1, int a2, double a3, int a4, int a5, long a6, long a7, double a8, boolean a9, long[] a10, int a11, int a12, String a13, int a14, ArrayList a15, boolean a16, AdBreakStatus a17, VideoInfo a18, MediaLiveSeekableRange a19, MediaQueueData a20) { }

    /** The live seekable range; none here. */
    public MediaLiveSeekableRange OooOoOO() { return null; }
}
