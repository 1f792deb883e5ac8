/*
 * Holds layout resource IDs as compile-time int constants, which Java copies into every class that
 * reads them, so callers must be recompiled to see a changed value.
 */
package com.galvivo.base;

public final class R$layout {
    public static final int layoutResId01 = 2131558725;
    public static final int layoutResId02 = 2131558455;
    public static final int layoutResId03 = 2131558516;
    public static final int layoutResId04 = 2131558518;
    public static final int layoutResId05 = 2131558520;
    public static final int layoutResId06 = 2131558606;
    public static final int layoutResId07 = 2131558587;
    public static final int layoutResId08 = 2131558651;
    public static final int layoutResId09 = 2131558658;
    public static final int layoutResId10 = 2131558798;
    public static final int layoutResId11 = 2131558805;
    /**
     * layoutResId12 to layoutResId14 are 2131559025, 2131559027 and 2131559026, so the suffix
     * order and the value order disagree and layouts must be picked by name.
     */
    public static final int layoutResId12 = 2131559025;
    public static final int layoutResId13 = 2131559027;
    public static final int layoutResId14 = 2131559026;
    public static final int layoutResId15 = 2131559128;
    public static final int layoutResId16 = 2131559129;
    public static final int layoutResId17 = 2131559198;
    public static final int layoutResId18 = 2131559130;
    public static final int layoutResId19 = 2131559289;
    public static final int layoutResId20 = 2131559306;

    /**
     * Private so that no instance of the class is ever created.
     */
    private R$layout() {
    }
}
