/*
 * Keeps a single plain DanmuLayout, whose controller is therefore the default DanmuPresenter2, and
 * forwards sends and switch changes to it. createDanmuView destroys any previous layout, and clear
 * destroys and forgets it. With no layout, calls that need one do nothing and getSwitch reports
 * true.
 */
package com.galvivo.danmu;

import android.content.Context;

import com.galvivo.plugin.provider.IDanmuManagerProvider;

import danmu.DanmuConfig;
import danmu.DanmuPlayer;

public class DanmuManagerProvider implements IDanmuManagerProvider {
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
        mDanmuView = null;
    }

    /**
     * 创建弹幕view
     */
    @Override
    public DanmuPlayer createDanmuView(Context context) {
        if (mDanmuView != null) {
            mDanmuView.destroy();
        }
        // No createPresenter override, so inflation builds DanmuPresenter2.
        mDanmuView = new DanmuLayout(context);
        return mDanmuView;
    }

    /**
     * 弹幕配置信息
     */
    @Override
    public DanmuConfig getConfig() {
        // Created on first read; a null from setConfig is replaced here as well.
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
        // Reports the controller's switch when a layout exists, otherwise on.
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
