/*
 * Final, non-instantiable holder of two drawable resource ID constants.
 */
package com.google.android.gms.cast;

public final class R$drawable {

    public static final int OooO00o = 2131230989;
    public static final int OooO0O0 = 2131230994;

    private R$drawable() {}
}
