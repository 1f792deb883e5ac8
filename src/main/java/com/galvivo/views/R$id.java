/*
 * Holds int constants, each named id_ followed by its own value, in a final class that cannot be
 * instantiated. Code can refer to a number by name instead of repeating the literal.
 */
package com.galvivo.views;

public final class R$id {
    /**
     * Each field is a compile-time constant. Java inlines such values into classes that use them,
     * so changing a value needs those classes recompiled. The declaration order does not follow
     * numeric order, and no constant depends on another, so adding or reordering fields changes no
     * existing value.
     */
    public static final int id_2131362122 = 2131362122;
    public static final int id_2131361959 = 2131361959;
    public static final int id_2131361960 = 2131361960;
    public static final int id_2131361961 = 2131361961;
    public static final int id_2131362062 = 2131362062;
    public static final int id_2131362116 = 2131362116;
    public static final int id_2131362106 = 2131362106;
    public static final int id_2131362117 = 2131362117;
    public static final int id_2131362120 = 2131362120;
    public static final int id_2131362138 = 2131362138;
    public static final int id_2131362158 = 2131362158;
    public static final int id_2131362160 = 2131362160;
    public static final int id_2131362396 = 2131362396;
    public static final int id_2131362166 = 2131362166;
    public static final int id_2131362418 = 2131362418;
    public static final int id_2131362437 = 2131362437;
    public static final int id_2131362456 = 2131362456;
    public static final int id_2131362447 = 2131362447;
    public static final int id_2131362460 = 2131362460;
    public static final int id_2131363651 = 2131363651;
    public static final int id_2131363203 = 2131363203;
    public static final int id_2131363196 = 2131363196;
    public static final int id_2131363257 = 2131363257;
    public static final int id_2131363441 = 2131363441;
    public static final int id_2131363724 = 2131363724;
    public static final int id_2131363683 = 2131363683;
    public static final int id_2131363729 = 2131363729;
    public static final int id_2131363831 = 2131363831;
    public static final int id_2131363746 = 2131363746;
    public static final int id_2131363847 = 2131363847;
    public static final int id_2131363850 = 2131363850;
    public static final int id_2131364054 = 2131364054;
    public static final int id_2131363940 = 2131363940;
    public static final int id_2131363863 = 2131363863;
    public static final int id_2131363874 = 2131363874;
    public static final int id_2131363890 = 2131363890;
    public static final int id_2131363947 = 2131363947;
    public static final int id_2131363952 = 2131363952;
    public static final int id_2131363980 = 2131363980;
    public static final int id_2131363955 = 2131363955;
    public static final int id_2131364033 = 2131364033;
    public static final int id_2131364043 = 2131364043;
    public static final int id_2131364102 = 2131364102;
    public static final int id_2131364100 = 2131364100;
    public static final int id_2131364084 = 2131364084;
    public static final int id_2131364101 = 2131364101;
    public static final int id_2131364121 = 2131364121;
    public static final int id_2131364123 = 2131364123;
    public static final int id_2131364124 = 2131364124;
    public static final int id_2131364122 = 2131364122;

    /**
     * The private constructor, with no other constructor declared, stops instances being made
     * outside the class, so only the static fields are used.
     */
    private R$id() {
    }
}
