/*
 * Holds int constants used as view IDs for findViewById lookups. Of these, the shown code reads
 * only playerView: GSYPlayKernel.onInit passes it to findViewById on the parent view it receives,
 * and the result becomes the kernel's MaxGSYVideoPlayer, so that field is what links this class to
 * the playback code.
 */
package com.galvivo.player;

/**
 * Final, so it cannot be subclassed; it serves only as a holder of static values, and no two of
 * its fields share a value.
 */
public final class R$id {
    public static final int OooO = 2131362341;
    public static final int OooO00o = 2131362086;
    public static final int OooO0O0 = 2131362127;
    public static final int OooO0OO = 2131362292;
    public static final int OooO0Oo = 2131362293;
    public static final int OooO0o = 2131362336;
    public static final int OooO0o0 = 2131362294;
    public static final int OooO0oO = 2131362337;
    public static final int OooO0oo = 2131362338;
    public static final int OooOO0 = 2131362344;
    public static final int OooOO0O = 2131362346;
    public static final int OooOO0o = 2131362383;
    public static final int OooOOO = 2131362389;
    public static final int OooOOO0 = 2131362388;
    public static final int OooOOOO = 2131362391;
    public static final int OooOOOo = 2131362396;
    public static final int OooOOo = 2131362468;
    public static final int OooOOo0 = 2131362407;
    public static final int OooOOoo = 2131362469;
    public static final int OooOo = 2131363182;
    public static final int OooOo0 = 2131363161;
    public static final int OooOo00 = 2131363153;
    public static final int OooOo0O = 2131363162;
    public static final int OooOo0o = 2131363178;
    public static final int OooOoO = 2131363202;
    public static final int OooOoO0 = 2131363198;
    public static final int OooOoOO = 2131363203;
    public static final int OooOoo = 2131363206;
    public static final int OooOoo0 = 2131363204;
    public static final int OooOooO = 2131363207;
    public static final int OooOooo = 2131363208;
    public static final int Oooo = 2131363295;
    public static final int Oooo0 = 2131363212;
    public static final int Oooo000 = 2131363209;
    public static final int Oooo00O = 2131363210;
    public static final int Oooo00o = 2131363211;
    public static final int Oooo0O0 = 2131363213;
    public static final int Oooo0OO = 2131363219;
    public static final int Oooo0o = 2131363223;
    public static final int Oooo0o0 = 2131363220;
    public static final int Oooo0oO = 2131363232;
    public static final int Oooo0oo = 2131363257;
    public static final int OoooO = 2131363467;
    public static final int OoooO0 = 2131363465;
    public static final int OoooO00 = 2131363300;
    public static final int OoooO0O = 2131363466;
    public static final int OoooOO0 = 2131363468;
    public static final int OoooOOO = 2131363470;
    public static final int OoooOOo = 2131363471;
    public static final int OoooOo0 = 2131363472;
    public static final int OoooOoO = 2131363473;
    public static final int OoooOoo = 2131363475;
    public static final int Ooooo00 = 2131363501;
    public static final int Ooooo0o = 2131363558;
    public static final int OooooO0 = 2131363717;
    public static final int OooooOO = 2131363718;
    public static final int OooooOo = 2131363726;
    public static final int Oooooo = 2131363861;
    public static final int Oooooo0 = 2131363727;
    public static final int OoooooO = 2131363912;
    public static final int Ooooooo = 2131363952;
    public static final int o000oOoO = 2131363469;
    public static final int o00O0O = 2131364029;
    public static final int o00Oo0 = 2131364090;
    public static final int o00Ooo = 2131364091;
    /**
     * Looked up under the parent view handed to GSYPlayKernel.onInit; if that view tree has no
     * view with this ID, findViewById returns null and later kernel calls on the player fail, and
     * if the view found is not a MaxGSYVideoPlayer the assignment throws ClassCastException.
     */
    public static final int playerView = 2131364093;
    public static final int o00ooo = 2131364110;
    public static final int o0OoOo0 = 2131363979;
    public static final int ooOO = 2131364016;

    /**
     * The empty private constructor blocks instantiation. Each field is a compile-time constant
     * that javac copies into the classes reading it, so a changed value reaches them only after
     * they are recompiled.
     */
    private R$id() {
    }
}
