/* Stand-in for the Google Cast SDK (play-services-cast, not served): the members its in-tree callers use, plain bodies. */
package com.google.android.gms.cast;

import java.util.ArrayList;
import android.os.Bundle;

public class MediaMetadata {
    public MediaMetadata() { }
    public MediaMetadata(ArrayList a0, Bundle a1, int a2) { }
    public boolean OooOo0(String a0) { return false; }
    public long OooOoO(String a0) { return 0L; }
}
