/*
 * Integer constants for the downloader's views, read by name from other code; the private
 * constructor keeps the class from being instantiated.
 */
package com.galvivo.downloader;

public final class R$id {
    public static final int downloadViewId01 = 2131363594;
    public static final int downloadViewId02 = 2131363595;
    public static final int downloadViewId03 = 2131363596;
    public static final int downloadViewId04 = 2131363597;
    public static final int downloadViewId05 = 2131363599;
    public static final int downloadViewId06 = 2131363598;

    private R$id() {
    }
}
