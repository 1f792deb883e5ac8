/*
 * Holds at most one DanmuLayout and forwards sending, switch and config calls to it, giving that
 * layout a DanmuPresenter controller in place of its default. createDanmuView destroys any earlier
 * layout before building a new one, and clear destroys and forgets it. While no layout exists,
 * sends and switch changes are ignored, getDanmuView returns null and getSwitch reports true. The
 * config is kept apart from the layout and created on first read unless one was set.
 */
package com.galvivo.danmu;

import android.content.Context;

import com.galvivo.plugin.provider.IDanmuManagerProvider;

import app.danmu.DanmuPresenter;
import danmu.DanmuConfig;
import danmu.DanmuPlayer;
import controller.DanmuController;
import master.flame.danmaku.controller.IDanmakuView;

public class ChatDanmuManagerProvider implements IDanmuManagerProvider {
    private DanmuConfig mDanmuConfig;
    private DanmuLayout mDanmuView;

    @Override
    public void init(Context context) {

    }

    @Override
    public void clear() {
        if (mDanmuView == null) {
            return;
        }
        mDanmuView.destroy();
        // Nulling the field turns later send and switch calls into no-ops until createDanmuView
        // runs again.
        mDanmuView = null;
    }

    /**
     * 创建弹幕view
     */
    @Override
    public DanmuPlayer createDanmuView(Context context) {
        // Destroying the previous layout first means only the newest layout's controller stays
        // live.
        if (mDanmuView != null) {
            mDanmuView.destroy();
        }
        // Overriding createPresenter here makes onViewInflated store a DanmuPresenter instead of
        // DanmuPresenter2.
        mDanmuView = new DanmuLayout(context) {
            @Override
            public DanmuController createPresenter(IDanmakuView playerView) {
                return new DanmuPresenter(playerView);
            }
        };
        return mDanmuView;
    }

    /**
     * 弹幕配置信息
     */
    @Override
    public DanmuConfig getConfig() {
        // A null passed to setConfig is also replaced here, so getConfig never returns null.
        if (mDanmuConfig == null) {
            mDanmuConfig = new DanmuConfig();
        }
        return mDanmuConfig;
    }

    @Override
    public DanmuPlayer getDanmuView() {
        return mDanmuView;
    }

    /**
     * 弹幕开/关
     */
    @Override
    public boolean getSwitch() {
        if (mDanmuView != null) {
            return mDanmuView.getSwitch();
        }
        return true;
    }

    /**
     * 发送弹幕
     */
    @Override
    public void send(String word, int color, String danmuId) {
        if (mDanmuView == null) {
            return;
        }
        mDanmuView.sendDanmu(word, color, danmuId);
    }

    /**
     * 即时发送弹幕
     */
    @Override
    public void sendInstant(String word, int color) {
        if (mDanmuView == null) {
            return;
        }
        mDanmuView.sendInstantDanmu(word, color);
    }

    @Override
    public void setConfig(DanmuConfig config) {
        this.mDanmuConfig = config;
    }

    @Override
    public void setSwitch(boolean open) {
        if (mDanmuView != null) {
            mDanmuView.setSwitch(open);
        }
    }
}
