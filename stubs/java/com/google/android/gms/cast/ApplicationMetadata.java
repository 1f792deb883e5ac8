/* Stand-in for the Google Cast SDK (play-services-cast, not served): the members its in-tree callers use, plain bodies. */
package com.google.android.gms.cast;

import java.util.ArrayList;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class ApplicationMetadata implements Parcelable {
    public ApplicationMetadata() { }
    public ApplicationMetadata(String a0, String a1, ArrayList a2, ArrayList a3, String a4, Uri a5, String a6, String a7) { }
    public static final Parcelable.Creator<ApplicationMetadata> CREATOR = new o000000O_2();
    public String OooOOOO() { return null; }
    @Override public int describeContents() { return 0; }
    @Override public void writeToParcel(Parcel dest, int flags) { }
}
