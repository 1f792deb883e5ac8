/*
 * Holds view resource IDs as public static final int constants in a class that cannot be
 * instantiated. Each value is a compile-time constant, so Java copies it into every class that
 * reads the field, and a changed value only reaches callers after they are recompiled. The running
 * number in each field name does not follow the order of the values, so code must refer to a field
 * by name and never compute one ID from another.
 */
package com.galvivo.base;

public final class R$id {
    /**
     * viewResId01 is 2131362139, yet viewResId02 is 2131361994, 145 lower, so the numbering suffix
     * says nothing about which value is larger.
     */
    public static final int viewResId01 = 2131362139;
    /**
     * viewResId02 and viewResId03 differ by exactly 1 (2131361994 and 2131361995), but nothing in
     * this class makes neighbouring fields adjacent in value.
     */
    public static final int viewResId02 = 2131361994;
    public static final int viewResId03 = 2131361995;
    public static final int viewResId04 = 2131362001;
    public static final int viewResId05 = 2131362116;
    public static final int viewResId06 = 2131362120;
    public static final int viewResId07 = 2131362117;
    public static final int viewResId08 = 2131362121;
    public static final int viewResId09 = 2131362122;
    public static final int viewResId10 = 2131362145;
    public static final int viewResId11 = 2131362147;
    public static final int viewResId12 = 2131362150;
    public static final int viewResId13 = 2131362157;
    public static final int viewResId14 = 2131362155;
    public static final int viewResId15 = 2131362334;
    public static final int viewResId16 = 2131362378;
    public static final int viewResId17 = 2131362395;
    public static final int viewResId18 = 2131362387;
    public static final int viewResId19 = 2131362396;
    /**
     * viewResId20 (2131363166) sits far above its neighbours viewResId19 (2131362396) and
     * viewResId21 (2131362435), another place where list order and value order split.
     */
    public static final int viewResId20 = 2131363166;
    public static final int viewResId21 = 2131362435;
    public static final int viewResId22 = 2131362433;
    public static final int viewResId23 = 2131362441;
    public static final int viewResId24 = 2131363159;
    public static final int viewResId25 = 2131363200;
    public static final int viewResId26 = 2131363182;
    public static final int viewResId27 = 2131363203;
    public static final int viewResId28 = 2131363216;
    public static final int viewResId29 = 2131363205;
    public static final int viewResId30 = 2131363221;
    public static final int viewResId31 = 2131363228;
    /**
     * viewResId32 (2131363679) belongs by value among viewResId42 to viewResId46, which run
     * 2131363677, 2131363723, 2131363681, 2131363680 and 2131363682.
     */
    public static final int viewResId32 = 2131363679;
    public static final int viewResId33 = 2131363257;
    public static final int viewResId34 = 2131363232;
    public static final int viewResId35 = 2131363241;
    public static final int viewResId36 = 2131363244;
    public static final int viewResId37 = 2131363302;
    public static final int viewResId38 = 2131363501;
    public static final int viewResId39 = 2131363534;
    public static final int viewResId40 = 2131363514;
    public static final int viewResId41 = 2131363608;
    public static final int viewResId42 = 2131363677;
    public static final int viewResId43 = 2131363723;
    public static final int viewResId44 = 2131363681;
    public static final int viewResId45 = 2131363680;
    public static final int viewResId46 = 2131363682;
    public static final int viewResId47 = 2131363750;
    public static final int viewResId48 = 2131363817;
    public static final int viewResId49 = 2131363818;
    public static final int viewResId50 = 2131363819;
    public static final int viewResId51 = 2131363820;
    public static final int viewResId52 = 2131363831;
    public static final int viewResId53 = 2131363832;
    public static final int viewResId54 = 2131363834;
    public static final int viewResId55 = 2131363836;
    public static final int viewResId56 = 2131363837;
    public static final int viewResId57 = 2131363839;
    public static final int viewResId58 = 2131363843;
    public static final int viewResId59 = 2131363841;
    public static final int viewResId60 = 2131363847;
    public static final int viewResId61 = 2131363848;
    /**
     * From viewResId62 the values climb to 2131364097 and higher, then fall back to 2131363795 at
     * viewResId66, so no range check on these IDs can assume a sorted order.
     */
    public static final int viewResId62 = 2131364097;
    public static final int viewResId63 = 2131364103;
    public static final int viewResId64 = 2131364107;
    public static final int viewResId65 = 2131364057;
    public static final int viewResId66 = 2131363795;
    public static final int viewResId67 = 2131363860;
    public static final int viewResId68 = 2131363863;
    public static final int viewResId69 = 2131363884;
    public static final int viewResId70 = 2131363897;
    public static final int viewResId71 = 2131363947;
    public static final int viewResId72 = 2131363937;
    public static final int viewResId73 = 2131363898;
    public static final int viewResId74 = 2131364053;
    public static final int viewResId75 = 2131364050;
    public static final int viewResId76 = 2131364026;
    public static final int viewResId77 = 2131364033;
    public static final int viewResId78 = 2131363858;
    public static final int viewResId79 = 2131363978;
    public static final int viewResId80 = 2131364003;
    public static final int viewResId81 = 2131364024;
    public static final int viewResId82 = 2131363903;
    public static final int viewResId83 = 2131364051;
    public static final int viewResId84 = 2131363859;

    /**
     * The private constructor keeps the class a holder of constants only; reading a field never
     * needs an instance.
     */
    private R$id() {
    }
}
