/*
 * Holds int constants, each named drawable_ followed by its own value, in a class that cannot be
 * instantiated.
 */
package com.galvivo.views;

/**
 * Code can use the constant names in place of bare number literals.
 */
public final class R$drawable {
    public static final int drawable_2131231170 = 2131231170;
    public static final int drawable_2131231810 = 2131231810;
    public static final int drawable_2131232101 = 2131232101;
    public static final int drawable_2131232102 = 2131232102;
    public static final int drawable_2131232250 = 2131232250;
    public static final int drawable_2131232249 = 2131232249;

    /**
     * The private constructor keeps the class a holder of static constants only.
     */
    private R$drawable() {
    }
}
