/* Stand-in for the Google Cast SDK (play-services-cast, not served): the members its in-tree callers use, plain bodies. */
package com.google.android.gms.cast;

import android.os.Parcelable;

import org.json.JSONObject;

public class SessionState {
    public static final Parcelable.Creator CREATOR = new o00000_2();

    public SessionState() { }

    public SessionState(MediaLoadRequestData a2, JSONObject a3) { }
}
