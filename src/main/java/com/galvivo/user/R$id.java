/*
 * Integer view and fragment ids, held as constants, that the login and register screens pass to
 * findViewById and findFragmentById to reach their widgets and fragments. UserLoginActivity and
 * UserRegisterActivity both look up backButton, so each of their layouts has to give its back view
 * that same id. The private constructor keeps the class from being instantiated from outside.
 */
package com.galvivo.user;

public final class R$id {
   public static final int backButton = 2131362334;
   public static final int idSlot10 = 2131362449;
   public static final int idSlot11 = 2131362450;
   public static final int idSlot15 = 2131363607;
   public static final int idSlot16 = 2131363830;
   public static final int idSlot19 = 2131363928;
   public static final int idSlot20 = 2131364072;
   public static final int idSlot21 = 2131364033;
   public static final int idSlot4 = 2131362153;
   public static final int idSlot5 = 2131362154;
   public static final int idSlot7 = 2131362276;
   public static final int idSlot13 = 2131363606;
   public static final int loginButton = 2131363840;
   public static final int loginFragment = 2131362283;
   public static final int passwordInput = 2131362148;
   public static final int passwordSwitch = 2131362394;
   public static final int registerFragment = 2131362285;
   public static final int registerLink = 2131363844;
   public static final int statefulLayout = 2131363244;
   public static final int switchRow = 2131363156;
   public static final int usernameInput = 2131362146;

   private R$id() {
   }
}
