/*
 * Holds int constants, each named layout_ followed by its own value, in a final class with no
 * public constructor. Code can name a number instead of writing the literal.
 */
package com.galvivo.views;

public final class R$layout {
    /**
     * These are compile-time constants that Java inlines into classes that use them. Changing one
     * needs those users recompiled, and the declaration order carries no meaning.
     */
    public static final int layout_2131558793 = 2131558793;
    public static final int layout_2131558437 = 2131558437;
    public static final int layout_2131558521 = 2131558521;
    public static final int layout_2131558576 = 2131558576;
    public static final int layout_2131558593 = 2131558593;
    public static final int layout_2131558607 = 2131558607;
    public static final int layout_2131558596 = 2131558596;
    public static final int layout_2131558634 = 2131558634;
    public static final int layout_2131558659 = 2131558659;
    public static final int layout_2131559003 = 2131559003;
    public static final int layout_2131559127 = 2131559127;
    public static final int layout_2131559155 = 2131559155;
    public static final int layout_2131559157 = 2131559157;
    public static final int layout_2131559156 = 2131559156;
    public static final int layout_2131559227 = 2131559227;
    public static final int layout_2131559228 = 2131559228;
    public static final int layout_2131559230 = 2131559230;
    public static final int layout_2131559229 = 2131559229;
    public static final int layout_2131559231 = 2131559231;
    public static final int layout_2131559255 = 2131559255;
    public static final int layout_2131559233 = 2131559233;
    public static final int layout_2131559232 = 2131559232;
    public static final int layout_2131559253 = 2131559253;
    public static final int layout_2131559254 = 2131559254;

    /**
     * The private constructor keeps the class a holder of static constants only.
     */
    private R$layout() {
    }
}
