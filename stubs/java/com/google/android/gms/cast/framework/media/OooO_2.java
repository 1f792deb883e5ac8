// Stand-in for the Google Cast SDK's remote media client (play-services-cast-framework, not served, obfuscated name): the members the in-tree code calls, plain bodies.
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;

public class OooO_2 {
    /** Live seekable range start. */
    public long OooO0o0() { return 0L; }
    /** Live seekable range end. */
    public long OooO0o() { return 0L; }
    /** Approximate stream position. */
    public long OooO0oO() { return 0L; }
    public MediaQueueItem OooOO0() { return null; }
    public MediaInfo OooOO0O() { return null; }
    public MediaStatus OooOOO0() { return null; }
    /** Stream duration. */
    public long OooOOOo() { return 0L; }
    /** Whether a media session is loaded; none here. */
    public boolean OooOOo0() { return false; }
    public boolean OooOOoo() { return false; }
    public boolean OooOo00() { return false; }
    public boolean oo000o() { return false; }
}
