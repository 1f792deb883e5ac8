// Stand-in for the CSJ ad SDK's app-download library (not served): the members the in-tree code calls, plain bodies.
package com.ss.android.downloadlib.d.d;

import android.os.Parcel;
import android.os.Parcelable;

/** a request sent to the remote download service */
public class hc implements Parcelable {
    public String OooO0oO;
    public String OooO0oo;

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {}
}
