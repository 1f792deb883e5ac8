/*
 * Holds one integer resource id constant, and the private constructor blocks instantiation.
 */
package com.galvivo.net;

public final class R$id {
    public static final int primaryId = 2131362329;

    private R$id() {
    }
}
