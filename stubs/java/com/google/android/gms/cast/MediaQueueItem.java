/* Stand-in for the Google Cast SDK (play-services-cast, not served): the media queue item type, which its in-tree
   callers so far only name. */
package com.google.android.gms.cast;

public class MediaQueueItem {
}
