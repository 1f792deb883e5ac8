/*
 * Holds 45 int constants, id01 through id45, that name view resource ids; the class has no
 * behaviour of its own and only its static fields are read.
 */
package com.galvivo.bird;

public final class R$id {

	/**
	 * Private, so the class is never instantiated.
	 */
	private R$id() {
	}

	/**
	 * Each field is a compile-time constant, so code that reads it gets the value copied in at
	 * build time and must be rebuilt if a value here changes. The values follow no order by name
	 * (id02 is smaller than id01), so never derive one id from another by arithmetic.
	 */
	public static final int id01 = 2131362347;
	public static final int id02 = 2131361945;
	public static final int id03 = 2131361979;
	public static final int id04 = 2131361980;
	public static final int id05 = 2131361999;
	public static final int id06 = 2131362130;
	public static final int id07 = 2131362000;
	public static final int id08 = 2131362134;
	public static final int id09 = 2131362334;
	public static final int id10 = 2131362379;
	public static final int id11 = 2131362396;
	public static final int id12 = 2131362403;
	public static final int id13 = 2131362467;
	public static final int id14 = 2131362441;
	public static final int id15 = 2131362471;
	public static final int id16 = 2131362476;
	public static final int id17 = 2131363152;
	public static final int id18 = 2131363145;
	public static final int id19 = 2131363157;
	public static final int id20 = 2131363244;
	public static final int id21 = 2131363199;
	public static final int id22 = 2131363159;
	public static final int id23 = 2131363233;
	public static final int id24 = 2131363236;
	public static final int id25 = 2131363254;
	public static final int id26 = 2131363245;
	public static final int id27 = 2131363300;
	public static final int id28 = 2131363684;
	public static final int id29 = 2131363514;
	public static final int id30 = 2131363828;
	public static final int id31 = 2131363829;
	public static final int id32 = 2131364056;
	public static final int id33 = 2131363882;
	public static final int id34 = 2131363833;
	public static final int id35 = 2131363835;
	public static final int id36 = 2131363881;
	public static final int id37 = 2131363938;
	public static final int id38 = 2131364011;
	public static final int id39 = 2131364033;
	public static final int id40 = 2131364013;
	public static final int id41 = 2131364041;
	public static final int id42 = 2131364047;
	public static final int id43 = 2131364094;
	public static final int id44 = 2131364080;
	public static final int id45 = 2131364104;

}
