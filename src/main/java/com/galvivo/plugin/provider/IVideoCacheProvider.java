package com.galvivo.plugin.provider;

import app.di.Plugin;

/**
 * 视频缓存插件（MaxApplication 按名称加载 com.galvivo.videocache.VideoCacheProvider）。播放器播放前经它取地址。
 */
public interface IVideoCacheProvider extends Plugin {

    /**
     * 播放地址对应的缓存地址：已完整缓存的返回本地文件，否则返回原地址。
     */
    String getProxyUrl(String url);
}
