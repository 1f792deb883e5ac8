package com.shuyu.gsyvideoplayer.utils;

/**
 * STAND-IN for GSYVideoPlayer's GSYVideoType (com.shuyu:gsyVideoPlayer, not served by any registry
 * reachable here): the global show type (0 default/fit, 4 full/fill …) and render type, held as
 * static state like the library does. Called members only.
 */
public class GSYVideoType {

    public static final int SCREEN_TYPE_DEFAULT = 0;
    public static final int SCREEN_TYPE_FULL = 4;

    private static int showType = SCREEN_TYPE_DEFAULT;
    private static int renderType = 0;

    public static int getShowType() {
        return showType;
    }

    public static void setShowType(int type) {
        showType = type;
    }

    public static int getRenderType() {
        return renderType;
    }

    public static void setRenderType(int type) {
        renderType = type;
    }
}
