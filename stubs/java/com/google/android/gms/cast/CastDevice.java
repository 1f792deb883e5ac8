// Stand-in for the Google Cast SDK's cast device (play-services-cast, not served): the members the in-tree code calls, plain bodies.
package com.google.android.gms.cast;

import android.os.Bundle;
import android.os.Parcelable;

import com.google.android.gms.cast.internal.zzz;

import java.util.List;

public class CastDevice {
    public static final Parcelable.Creator CREATOR = new o0000Ooo_2();

    public CastDevice(String a2, String a3, String a4, String a5, String a6, int a7, List a8, int a9, int a10, String a11, String a12, int a13, String a14, byte[] a15, String a16, boolean a17, zzz a18) { }

    public boolean hasCapability(int capability) { return false; }

    public String OooOo() { return null; }

    public String OooOooO() { return null; }

    public int OooOoo0() { return 0; }

    public void putInBundle(Bundle bundle) { }

    public boolean OooOoO(int capability) { return false; }
}
