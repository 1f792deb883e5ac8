/*
 * Holds int constants used as layout IDs; as compile-time constants they are copied into each
 * reading class when that class is compiled.
 */
package com.galvivo.player;

public final class R$layout {
    public static final int OooO = 2131558989;
    public static final int OooO00o = 2131558519;
    public static final int OooO0O0 = 2131558636;
    /**
     * Returned by MaxGSYVideoPlayer.getLayoutId, the one field here that the shown code reads.
     */
    public static final int maxPlayerLayout = 2131558652;
    public static final int OooO0Oo = 2131558721;
    public static final int OooO0o = 2131558795;
    public static final int OooO0o0 = 2131558722;
    public static final int OooO0oO = 2131558796;
    public static final int OooO0oo = 2131558983;
    public static final int OooOO0 = 2131558990;
    public static final int OooOO0O = 2131558992;
    public static final int OooOO0o = 2131558994;
    public static final int OooOOO = 2131559134;
    public static final int OooOOO0 = 2131558998;
    public static final int OooOOOO = 2131559143;
    public static final int OooOOOo = 2131559144;
    public static final int OooOOo = 2131559146;
    public static final int OooOOo0 = 2131559145;

    /**
     * Private and empty so the class cannot be instantiated.
     */
    private R$layout() {
    }
}
