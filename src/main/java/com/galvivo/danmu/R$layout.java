/*
 * Layout resource that DanmuLayout returns from getLayoutId for inflation.
 */
package com.galvivo.danmu;

public final class R$layout {
    public static final int layout_danmu = 2131558602;

    private R$layout() {
    }
}
