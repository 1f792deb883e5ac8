/*
 * P2P plugin contract that turns a P2P link into a playable address, either through the local
 * stream service or without it. It can also stop one resource or shut everything down.
 */
package com.galvivo.plugin.provider;

import app.di.Plugin;

/**
 * P2P 播放插件（MaxApplication 按名称加载 cn.dolit.utils.P2pProvider）：把 P2P 链接转为本地可播放地址。
 */
public interface IP2pProvider extends Plugin {
    void setTrackerUrl(String trackerUrl);

    /**
     * 经本地流服务转换后的播放地址。
     */
    String getPlayUrl(String url);

    /**
     * 不经本地流服务的播放地址。
     */
    String getPlayUrlNoServer(String url);

    /**
     * 停止该资源的传输。
     */
    void stop(String uri);

    void shutdown();

    String getHelpUrl();
}
