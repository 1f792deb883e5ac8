// Stand-in for the CSJ ad SDK's app-download library (not served): the members the in-tree code calls, plain bodies.
package com.ss.android.socialbase.appdownloader;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class OooO00o_2 {
    private static final OooO00o_2 INSTANCE = new OooO00o_2();

    public static OooO00o_2 OoooO00() { return INSTANCE; }

    public app.callback3.DownloadEventListener OooO0O0() { return null; }

    public List<com.ss.android.socialbase.downloader.h.b> OooOO0o(Context context) { return new ArrayList<>(); }
}
