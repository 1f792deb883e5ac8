/*
 * Maps each player display mode to a fixed integer and back.
 */
package com.galvivo.player;

/**
 * 播放器的显示方式：页内小窗（竖屏）、全屏（横屏或竖屏）、悬浮窗（横屏或竖屏视频）。
 * getType() 为保存到设置（"SCREEN_TYPE"）和事件里的整数值。
 */
public enum ScreenType {
    MIN_SCREEN_PORTRAIT(0),
    FULL_SCREEN_LANDSCAPE(1),
    FULL_SCREEN_PORTRAIT(2),
    FLOAT_SCREEN_LANDSCAPE(3),
    FLOAT_SCREEN_PORTRAIT(4);

    private final int type;

    ScreenType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * 整数值对应的显示方式；未知值为 MIN_SCREEN_PORTRAIT。
     */
    public static ScreenType valueOf(int type) {
        // Matches on the stored value, not the ordinal: 3 gives FLOAT_SCREEN_LANDSCAPE, and an
        // unknown value such as 7 falls to MIN_SCREEN_PORTRAIT.
        for (ScreenType screenType : values()) {
            if (screenType.type == type) {
                return screenType;
            }
        }
        return MIN_SCREEN_PORTRAIT;
    }
}
