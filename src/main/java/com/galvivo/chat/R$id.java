/*
 * View ids the chat layouts use to look up their child views. ChatInputLayout's InputViews and
 * ChatRoomLayout's RoomViews pass several of them to findViewById, and ChatInputLayout's onClick
 * compares clicked views against them.
 */
package com.galvivo.chat;

public final class R$id {
    public static final int bottomPanel = 2131362476;


    public static final int chatTitleBar = 2131363947;
    public static final int editText = 2131362144;

    public static final int emojiHost = 2131362163;

    public static final int exitLayout = 2131363190;

    public static final int inputBar = 2131362164;
    public static final int inputHint = 2131364033;

    public static final int inputLayout = 2131363159;
    public static final int liveStatus = 2131364018;
    public static final int menuToggle = 2131362404;
    public static final int messageList = 2131363514;
    public static final int onlineCount = 2131363913;
    public static final int onlineText = 2131363864;
    /**
     * ChatRoomLayout binds this id to its thumbnailImage field and roomCover to its avatarImage
     * field.
     */
    public static final int roomAvatar = 2131362385;
    public static final int roomCover = 2131362411;
    public static final int roomTitle = 2131363952;
    public static final int sendButton = 2131364004;

    public static final int stateLayout = 2131363244;
    public static final int toolbar = 2131363232;

    private R$id() {
    }
}
