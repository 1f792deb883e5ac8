/*
 * Holds two style resource IDs whose values are consecutive integers.
 */
package com.galvivo.base;

public final class R$style {
    public static final int styleResId1 = 2131952501;
    public static final int styleResId2 = 2131952502;

    private R$style() {
    }
}
