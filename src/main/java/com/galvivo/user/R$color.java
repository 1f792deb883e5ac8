/*
 * Integer color resource ids held as constants; the private constructor keeps the class from being
 * instantiated from outside.
 */
package com.galvivo.user;

public final class R$color {
   public static final int colorSlot1 = 2131100097;
   public static final int colorSlot2 = 2131100099;
   public static final int colorSlot3 = 2131100101;
   public static final int colorSlot4 = 2131100102;
   public static final int colorSlot5 = 2131100104;
   public static final int colorSlot6 = 2131100103;
   public static final int colorSlot7 = 2131100340;

   private R$color() {
   }
}
