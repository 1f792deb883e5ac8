package com.galvivo.plugin.provider;

import android.content.Context;

import app.di.Plugin;

/**
 * 播放器插件（MaxApplication 按名称加载 com.galvivo.player.PlayerProvider）。
 */
public interface IPlayerProvider extends Plugin {
    /**
     * 设置播放内核的授权信息，在 init 之前调用。
     */
    void setLicenceInfo(String licence, String key);

    /**
     * 打开独立的播放页面播放该地址。
     */
    void startActivity(Context context, String url);
}
