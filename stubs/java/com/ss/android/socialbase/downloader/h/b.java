/* Stand-in for the CSJ ad SDK's app-download library (not served): the members its in-tree callers use, plain bodies. */
package com.ss.android.socialbase.downloader.h;

import android.content.pm.PackageInfo;

/**
 * No member sets these fields, so the getters reading them always give 0 or null, and each other
 * method returns a fixed null or false whatever its argument.
 */
public class b {
    /* the download's id, status, bytes so far and in all, file name and last failure */
    private int id;
    private int status;
    private long curBytes;
    private long totalBytes;
    private String name;
    private com.ss.android.socialbase.downloader.u.d failedException;

    public Object a() { return null; }
    public Object ba() { return null; }
    public Object bc() { return null; }
    public Object d(PackageInfo a0) { return null; }
    public static Object d(String a0, String a1) { return null; }
    public boolean de() { return false; }
    public Object dr() { return null; }
    public Object e() { return null; }
    public Object ed() { return null; }
    public Object fs() { return null; }
    public Object fu() { return null; }
    public Object fv() { return null; }
    public Object fy() { return null; }
    public String gb() { return null; }
    public Object gb(int a0) { return null; }
    public Object gu() { return null; }
    public int h() { return id; }
    public Object hc(String a0) { return null; }
    public String hg() { return null; }
    public Object ho() { return null; }
    public Object hr() { return null; }
    public Object hv() { return null; }
    public Object ic() { return null; }
    public Object ji() { return null; }
    public long js() { return curBytes; }
    public String k() { return name; }
    public com.ss.android.socialbase.downloader.u.d lt() { return failedException; }
    public Object lv() { return null; }
    public long mb() { return totalBytes; }
    public String mk() { return null; }
    public String mq() { return null; }
    public Object mt() { return null; }
    public Object nf() { return null; }
    public boolean np() { return false; }
    public Object ox() { return null; }
    public Object p() { return null; }
    public Object pa() { return null; }
    public Object qy() { return null; }
    public Object ru() { return null; }
    public String s() { return null; }
    public boolean sy() { return false; }
    public String tc() { return null; }
    public static Object tr() { return null; }
    public Object tt() { return null; }
    public Object tt(boolean a0) { return null; }
    public String uo() { return null; }
    public Object uq() { return null; }
    public String us() { return null; }
    public Object vs() { return null; }
    public int w() { return status; }
    public Object xn() { return null; }
    public static Object y() { return null; }
    public Object yo() { return null; }
    public Object z() { return null; }
    public Object zg() { return null; }
}
