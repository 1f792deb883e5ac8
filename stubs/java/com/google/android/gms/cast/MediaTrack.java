// Stand-in for the Google Cast SDK's media track (play-services-cast, not served): the members the in-tree code calls, plain bodies.
package com.google.android.gms.cast;

import android.os.Parcelable;

import org.json.JSONObject;

import java.util.List;

public class MediaTrack {
    public static final Parcelable.Creator CREATOR = new o000000_2();

    public MediaTrack(long a2, int a3, String a4, String a5, String a6, String a7, int a8, List a9, JSONObject a10) { }
}
