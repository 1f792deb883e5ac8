/* Stand-in for the Google Cast SDK (play-services-cast, not served): the members its in-tree callers use, plain bodies. */
package com.google.android.gms.cast;

public class zzbu {
    public zzbu() { }
    public zzbu(int a0) { }
}
