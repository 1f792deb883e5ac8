/*
 * Final, non-instantiable holder of one view ID resource constant.
 */
package com.google.android.gms.cast;

public final class R$id {

    public static final int OooO00o = 2131362043;

    private R$id() {}
}
