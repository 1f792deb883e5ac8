/*
 * Holds one int constant, named after its own value.
 */
package com.galvivo.views;

public final class R$style {
    public static final int style_2131952502 = 2131952502;

    private R$style() {
    }
}
