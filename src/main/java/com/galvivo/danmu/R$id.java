/*
 * Resource id of the danmu view that DanmuLayout looks up.
 */
package com.galvivo.danmu;

public final class R$id {
    public static final int danmuView = 2131363674;

    private R$id() {
    }
}
