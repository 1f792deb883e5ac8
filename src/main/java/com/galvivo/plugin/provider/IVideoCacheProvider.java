package com.galvivo.plugin.provider;

import app.di.Plugin;

/**
 * 视频缓存插件（MaxApplication 按名称加载 com.galvivo.videocache.VideoCacheProvider）。播放器只查询它是否已注册。
 */
public interface IVideoCacheProvider extends Plugin {
}
