// Stand-in for the CSJ ad SDK's app-download library (not served): the members the in-tree code calls, plain bodies.
package com.ss.android.socialbase.downloader.an;

public class d {
    public static void hc(String tag, String msg) {}
    public static void u(String tag, String msg) {}
}
