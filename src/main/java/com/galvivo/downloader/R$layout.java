/*
 * Holds one integer layout constant; the private constructor prevents instantiation.
 */
package com.galvivo.downloader;

public final class R$layout {
    public static final int downloadLayoutResId = 2131558732;

    private R$layout() {
    }
}
