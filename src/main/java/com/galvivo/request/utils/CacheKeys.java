/*
 * Holds shared static settings: key strings for cached category, invite-code and sign-in values,
 * boxed Boolean constants, and three feature switches; none is final, so any code can read or
 * reassign them at runtime.
 */
package com.galvivo.request.utils;

/**
 * 缓存key
 */
public class CacheKeys {

    //分类缓存
    public static String categoryCacheKey = "category_cache";

    //房间分类缓存
    public static String roomCategoryCacheKey = "room_category_cache";

    //保存用户邀请码
    public static String userInviteCodeKey="user_invite_code";

    //当前用户的签到积分
    public static String userSignPointsKey="user_sign_points";

    //当前用户是否签到
    public static String userSignFlagKey="user_sign_flag";

    public static Boolean defaultFalse;
    /**
     * The chained assignment sets defaultFalse as well, so both fields refer to Boolean.FALSE.
     */
    public static Boolean falseValue = defaultFalse = Boolean.FALSE;
    public static Boolean trueValue=true;

    //是否加载迅雷/BT下载插件；开启时添加的链接交给它下载和播放（浏览器嗅探、链接名称与格式化也经由它）
    public static boolean thunderEnabled = true;

    //播放前是否解析地址（磁力/BT/ed2k 等交给迅雷或 P2P 插件转换）；关闭时原样播放
    public static boolean parseEnabled = true;

    //回到前台时是否检查剪贴板里的下载链接并弹出添加下载框
    public static boolean clipboardCheckEnabled = true;
}
