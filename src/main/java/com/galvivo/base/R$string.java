/*
 * Holds string resource IDs as public static final int constants in a class that cannot be
 * instantiated. Each value is a compile-time constant, so Java copies it into every class that
 * reads the field, and a changed value only takes effect in callers after they are recompiled. The
 * three-digit suffix in each name is a running count, not a sort key: values jump forward and
 * back, so a field must be used by its name and IDs must never be derived from one another by
 * arithmetic.
 */
package com.galvivo.base;

public final class R$string {
    /**
     * stringResId001 is 2131886158 while stringResId002 is 2131886149, 9 lower, so the first entry
     * is not the smallest value.
     */
    public static final int stringResId001 = 2131886158;
    public static final int stringResId002 = 2131886149;
    public static final int stringResId003 = 2131886151;
    public static final int stringResId004 = 2131886152;
    public static final int stringResId005 = 2131886153;
    public static final int stringResId006 = 2131886155;
    public static final int stringResId007 = 2131886154;
    public static final int stringResId008 = 2131886156;
    public static final int stringResId009 = 2131886157;
    public static final int stringResId010 = 2131886159;
    public static final int stringResId011 = 2131886160;
    public static final int stringResId012 = 2131886161;
    public static final int stringResId013 = 2131886163;
    public static final int stringResId014 = 2131886162;
    public static final int stringResId015 = 2131886164;
    public static final int stringResId016 = 2131886165;
    public static final int stringResId017 = 2131886167;
    public static final int stringResId018 = 2131886166;
    public static final int stringResId019 = 2131886168;
    /**
     * stringResId020 (2131886173) runs ahead of the values after it, which fill 2131886169 to
     * 2131886172 in the order 021 = 2131886170, 022 = 2131886169, 023 = 2131886171, 024 =
     * 2131886172.
     */
    public static final int stringResId020 = 2131886173;
    public static final int stringResId021 = 2131886170;
    public static final int stringResId022 = 2131886169;
    public static final int stringResId023 = 2131886171;
    public static final int stringResId024 = 2131886172;
    public static final int stringResId025 = 2131886175;
    public static final int stringResId026 = 2131886174;
    public static final int stringResId027 = 2131886176;
    public static final int stringResId028 = 2131886178;
    public static final int stringResId029 = 2131886177;
    public static final int stringResId030 = 2131886179;
    public static final int stringResId031 = 2131886180;
    /**
     * stringResId032 (2131886191) comes before stringResId033 to stringResId042, which take the
     * lower values 2131886181 to 2131886190 in mixed order.
     */
    public static final int stringResId032 = 2131886191;
    public static final int stringResId033 = 2131886184;
    public static final int stringResId034 = 2131886181;
    public static final int stringResId035 = 2131886182;
    public static final int stringResId036 = 2131886183;
    public static final int stringResId037 = 2131886185;
    public static final int stringResId038 = 2131886186;
    public static final int stringResId039 = 2131886188;
    public static final int stringResId040 = 2131886187;
    public static final int stringResId041 = 2131886189;
    public static final int stringResId042 = 2131886190;
    public static final int stringResId043 = 2131886195;
    public static final int stringResId044 = 2131886193;
    public static final int stringResId045 = 2131886192;
    public static final int stringResId046 = 2131886194;
    public static final int stringResId047 = 2131886196;
    public static final int stringResId048 = 2131886198;
    public static final int stringResId049 = 2131886199;
    public static final int stringResId050 = 2131886200;
    public static final int stringResId051 = 2131886201;
    public static final int stringResId052 = 2131886202;
    public static final int stringResId053 = 2131886203;
    public static final int stringResId054 = 2131886204;
    public static final int stringResId055 = 2131886205;
    public static final int stringResId056 = 2131886206;
    public static final int stringResId057 = 2131886207;
    public static final int stringResId058 = 2131886209;
    public static final int stringResId059 = 2131886208;
    public static final int stringResId060 = 2131886210;
    public static final int stringResId061 = 2131886211;
    /**
     * At stringResId062 the values leap from 2131886211 to 2131886269, 58 higher, and then fall
     * back into the 2131886230s, so the block from 062 to 097 is not sorted.
     */
    public static final int stringResId062 = 2131886269;
    public static final int stringResId063 = 2131886243;
    public static final int stringResId064 = 2131886234;
    public static final int stringResId065 = 2131886231;
    public static final int stringResId066 = 2131886232;
    public static final int stringResId067 = 2131886233;
    public static final int stringResId068 = 2131886236;
    public static final int stringResId069 = 2131886235;
    public static final int stringResId070 = 2131886237;
    public static final int stringResId071 = 2131886238;
    public static final int stringResId072 = 2131886239;
    public static final int stringResId073 = 2131886241;
    public static final int stringResId074 = 2131886242;
    public static final int stringResId075 = 2131886250;
    public static final int stringResId076 = 2131886247;
    public static final int stringResId077 = 2131886244;
    public static final int stringResId078 = 2131886248;
    public static final int stringResId079 = 2131886252;
    public static final int stringResId080 = 2131886251;
    public static final int stringResId081 = 2131886253;
    public static final int stringResId082 = 2131886254;
    public static final int stringResId083 = 2131886256;
    public static final int stringResId084 = 2131886255;
    public static final int stringResId085 = 2131886257;
    public static final int stringResId086 = 2131886240;
    public static final int stringResId087 = 2131886261;
    public static final int stringResId088 = 2131886258;
    public static final int stringResId089 = 2131886259;
    public static final int stringResId090 = 2131886260;
    public static final int stringResId091 = 2131886246;
    public static final int stringResId092 = 2131886262;
    public static final int stringResId093 = 2131886263;
    public static final int stringResId094 = 2131886264;
    public static final int stringResId095 = 2131886245;
    public static final int stringResId096 = 2131886265;
    public static final int stringResId097 = 2131886266;
    /**
     * stringResId098 (2131887064) is 326 above stringResId099 (2131886738); its close neighbours
     * by value are stringResId107 to stringResId109 (2131887061 to 2131887063) and stringResId111
     * (2131887065).
     */
    public static final int stringResId098 = 2131887064;
    public static final int stringResId099 = 2131886738;
    public static final int stringResId100 = 2131886517;
    public static final int stringResId101 = 2131886360;
    public static final int stringResId102 = 2131886737;
    public static final int stringResId103 = 2131886515;
    public static final int stringResId104 = 2131886799;
    public static final int stringResId105 = 2131886739;
    public static final int stringResId106 = 2131886362;
    public static final int stringResId107 = 2131887061;
    public static final int stringResId108 = 2131887062;
    public static final int stringResId109 = 2131887063;
    /**
     * stringResId110 drops back to 2131886249, 814 below its list neighbour stringResId109, so
     * entries from very different value ranges are interleaved here.
     */
    public static final int stringResId110 = 2131886249;
    public static final int stringResId111 = 2131887065;
    public static final int stringResId112 = 2131886740;
    public static final int stringResId113 = 2131887068;
    public static final int stringResId114 = 2131887069;
    /**
     * stringResId115 (2131886230) is one below stringResId065 (2131886231), so two fields far
     * apart in this list can hold adjacent values.
     */
    public static final int stringResId115 = 2131886230;
    public static final int stringResId116 = 2131887070;
    public static final int stringResId117 = 2131887072;
    public static final int stringResId118 = 2131887077;
    public static final int stringResId119 = 2131886516;
    public static final int stringResId120 = 2131887073;
    public static final int stringResId121 = 2131887074;
    public static final int stringResId122 = 2131887075;
    public static final int stringResId123 = 2131886361;
    public static final int stringResId124 = 2131886514;
    /**
     * stringResId125 (2131886197) falls between stringResId047 (2131886196) and stringResId048
     * (2131886198), filling the gap left in the first block.
     */
    public static final int stringResId125 = 2131886197;
    /**
     * From stringResId126 to stringResId144 the values cover 2131886212 to 2131886229 in mixed
     * order, with stringResId137 (2131887066) standing apart among them.
     */
    public static final int stringResId126 = 2131886214;
    public static final int stringResId127 = 2131886215;
    public static final int stringResId128 = 2131886216;
    public static final int stringResId129 = 2131886217;
    public static final int stringResId130 = 2131886221;
    public static final int stringResId131 = 2131886220;
    public static final int stringResId132 = 2131886218;
    public static final int stringResId133 = 2131886229;
    public static final int stringResId134 = 2131886227;
    public static final int stringResId135 = 2131886225;
    public static final int stringResId136 = 2131886226;
    public static final int stringResId137 = 2131887066;
    public static final int stringResId138 = 2131886212;
    public static final int stringResId139 = 2131886222;
    public static final int stringResId140 = 2131886223;
    public static final int stringResId141 = 2131886224;
    public static final int stringResId142 = 2131886219;
    public static final int stringResId143 = 2131886228;
    public static final int stringResId144 = 2131886213;

    /**
     * The private constructor means the constants are only read statically; no instance of this
     * class exists.
     */
    private R$string() {
    }
}
