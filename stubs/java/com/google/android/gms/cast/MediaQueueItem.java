/* Stand-in for the Google Cast SDK (play-services-cast, not served): the media queue item type, which its in-tree
   callers so far only name. */
package com.google.android.gms.cast;

import android.os.Parcelable;

public class MediaQueueItem {
    public static final Parcelable.Creator<MediaQueueItem> CREATOR = null;
    public MediaInfo OooOo0o() { return null; }
}
