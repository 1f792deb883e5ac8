/*
 * Bullet-comment plugin contract. createDanmuView makes the view that getDanmuView later returns,
 * and a DanmuConfig plus an on/off switch shape its display. Text either goes through the server
 * with send or shows only locally with sendInstant.
 */
package com.galvivo.plugin.provider;

import android.content.Context;

import app.di.Plugin;
import danmu.DanmuConfig;
import danmu.DanmuPlayer;

/**
 * 弹幕插件（实现：com.galvivo.danmu.DanmuManagerProvider、ChatDanmuManagerProvider）。
 */
public interface IDanmuManagerProvider extends Plugin {
    /**
     * 清空弹幕。
     */
    void clear();

    /**
     * 创建弹幕视图，之后 getDanmuView 返回它。
     */
    DanmuPlayer createDanmuView(Context context);

    DanmuPlayer getDanmuView();

    DanmuConfig getConfig();

    void setConfig(DanmuConfig config);

    /**
     * 弹幕开关。
     */
    boolean getSwitch();

    void setSwitch(boolean open);

    /**
     * 发送弹幕到服务器并显示。
     */
    void send(String word, int color, String danmuId);

    /**
     * 只在本地立即显示一条弹幕。
     */
    void sendInstant(String word, int color);
}
