/*
 * Drawable resource ids for the chat module, held as int constants; the private constructor blocks
 * instances.
 */
package com.galvivo.chat;

public final class R$drawable {

    public static final int defaultCover = 2131232276;

    public static final int emojiIcon = 2131231013;

    public static final int menuIcon = 2131231014;

    private R$drawable() {
    }
}
