/*
 * Layout resource ids for the chat module; ChatRoomLayout and ChatInputLayout hand back
 * chatRoomLayout and chatInputLayout from getLayoutId, and the private constructor blocks
 * instances.
 */
package com.galvivo.chat;

public final class R$layout {
    public static final int chatEmojiPage = 2131558648;
    public static final int chatHeader = 2131558650;
    public static final int chatInputBar = 2131558575;


    public static final int chatInputLayout = 2131558569;

    public static final int chatMessageLeft = 2131558568;

    public static final int chatMessageRight = 2131558570;
    public static final int chatRoomLayout = 2131558572;

    public static final int chatSystemMessage = 2131558573;

    public static final int emojiGridItem = 2131558574;

    public static final int emojiPanelItem = 2131558649;

    private R$layout() {
    }
}
