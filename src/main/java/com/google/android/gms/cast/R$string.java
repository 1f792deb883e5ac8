/*
 * Final class with a private constructor holding four consecutive string resource ID constants.
 */
package com.google.android.gms.cast;

public final class R$string {

    public static final int OooO00o = 2131886319;
    public static final int OooO0O0 = 2131886320;
    public static final int OooO0OO = 2131886321;
    public static final int OooO0Oo = 2131886322;

    private R$string() {}
}
