// Stand-in for the CSJ ad SDK's app-download library (not served): the members the in-tree code calls, plain bodies.
package com.ss.android.socialbase.downloader.c;

public interface s {
    void d(int type, com.ss.android.socialbase.downloader.h.b info, String packageName, String extra);
}
