// Stand-in for the CSJ ad SDK's app-download library (not served): the members the in-tree code calls, plain bodies.
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

import com.ss.android.socialbase.downloader.c.s;
import com.ss.android.socialbase.downloader.c.sy;

import java.util.ArrayList;
import java.util.List;

public class h {
    private static final h INSTANCE = new h();

    public static h hc(Context context) { return INSTANCE; }

    public com.ss.android.socialbase.downloader.h.b gb(int downloadId) { return null; }
    public s tt(int downloadId) { return null; }
    public sy mq(int downloadId) { return null; }
    public void tc(int downloadId) {}
    public List<com.ss.android.socialbase.downloader.h.b> hc(String mimeType) { return new ArrayList<>(); }
}
