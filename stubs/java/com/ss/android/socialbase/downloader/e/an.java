// Stand-in for the CSJ ad SDK's app-download library (not served): the members the in-tree code calls, plain bodies.
package com.ss.android.socialbase.downloader.e;

public class an {
    public static String d(String s) { return null; }
    public static String d(Object value, String defaultValue) { return defaultValue; }
    public static int d(Object value, int defaultValue) { return defaultValue; }
    public static String u(String s) { return null; }
    public static String u() { return null; }
    public static boolean c(String dir, String name) { return false; }
}
