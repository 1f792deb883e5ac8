/*
 * Integer layout resource ids that the login and register screens return from getContentLayoutId
 * and getLayoutId2; the class only holds these constants.
 */
package com.galvivo.user;

public final class R$layout {
   public static final int layoutSlot1 = 2131559307;
   public static final int layoutSlot2 = 2131559308;
   public static final int layoutSlot5 = 2131559312;
   public static final int loginActivityLayout = 2131559309;
   public static final int loginFragmentLayout = 2131559310;
   public static final int registerActivityLayout = 2131559311;

   private R$layout() {
   }
}
