/* Stand-in for the Google Cast SDK (play-services-cast, not served): the members its in-tree callers use, plain bodies. */
package com.google.android.gms.cast;

import java.util.ArrayList;
import android.net.Uri;
import android.os.Parcelable;

public class ApplicationMetadata {
    public ApplicationMetadata() { }
    public ApplicationMetadata(String a0, String a1, ArrayList a2, ArrayList a3, String a4, Uri a5, String a6, String a7) { }
    public static final Parcelable.Creator CREATOR = new o000000O_2();
    public String OooOOOO() { return null; }
}
