package com.galvivo.plugin.provider;

import android.content.Context;

import app.di.Plugin;
import task.Task;

/**
 * 投屏插件（MaxApplication 按名称加载 com.galvivo.cast.CastProvider）。
 */
public interface ICastProvider extends Plugin {
    /**
     * 投屏本地服务使用的端口。
     */
    void setPort(int port);

    /**
     * 在当前投屏设备上播放，完成后执行 task（可为 null）。
     */
    void play(String url, String title, Task task);

    /**
     * 当前投屏设备跳转到 position，完成后执行 task（可为 null）。
     */
    void seek(long position, Task task);

    /**
     * 打开投屏页面，从 position 开始投放该地址。
     */
    void startActivity(Context context, String url, String title, long position);
}
