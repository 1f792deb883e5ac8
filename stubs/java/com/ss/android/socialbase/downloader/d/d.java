// Stand-in for the CSJ ad SDK's app-download library (not served): the members the in-tree code calls, plain bodies.
package com.ss.android.socialbase.downloader.d;

public class d {
    private static final d INSTANCE = new d();

    /** listener of the app going to and coming back from the background */
    public interface d_2 {
        void b();
        void hc();
    }

    public static d d() { return INSTANCE; }

    public void d(d_2 listener) {}
    public void hc(d_2 listener) {}
    public boolean b() { return false; }
    public boolean hc() { return false; }
}
