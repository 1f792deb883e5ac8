/*
 * Holds one drawable resource ID as a compile-time int constant.
 */
package com.galvivo.base;

public final class R$drawable {
    public static final int drawableResId = 2131231864;

    private R$drawable() {
    }
}
