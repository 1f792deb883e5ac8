// Stand-in for the CSJ ad SDK's app-download library (not served): the members the in-tree code calls, plain bodies.
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class b {
    private static Context context;

    public static Context tr() { return context; }
    public static void d(Context appContext) { context = appContext; }
    public static int d(String url, String savePath) { return 0; }
    public static ExecutorService mk() { return Executors.newSingleThreadExecutor(); }
    public static void hc(Runnable r) {}
}
