/* Stand-in for the Google Cast SDK (play-services-cast, not served): the media queue item type, which its in-tree
   callers so far only name. */
package com.google.android.gms.cast;

import android.os.Parcelable;

public class MediaQueueItem {
    public static final Parcelable.Creator CREATOR = new o000OOo_2();

    public MediaQueueItem() { }

    public MediaQueueItem(MediaInfo a2, int a3, boolean a4, double a5, double a6, double a7, long[] a8, String a9) { }

    public MediaInfo OooOo0o() { return null; }
}
