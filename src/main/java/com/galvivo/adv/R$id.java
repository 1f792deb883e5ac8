/*
 * Holds the integer view ids that the ad views pass to findViewById to reach their carousel or
 * image, close button and third-party container.
 */
package com.galvivo.adv;

public final class R$id {
  private R$id() {}

  public static final int adContent = 0x7f0a028c;

  public static final int closeButton = 0x7f0a025c;

  public static final int thirdPartyContainer = 0x7f0a054e;

  public static final int viewResId01 = 0x7f0a0072;

  public static final int viewResId02 = 0x7f0a0073;

  public static final int viewResId03 = 0x7f0a007e;

  public static final int viewResId04 = 0x7f0a024f;

  public static final int viewResId05 = 0x7f0a06ad;
}
