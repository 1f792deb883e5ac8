/*
 * Contract for a RePlugin-based loader, where plugins are named by string. A plugin can be loaded
 * and checked for whether it is installed or running, and it exposes views and fragments by class
 * name, with null when one is unavailable. safeStartActivity opens a plugin page without throwing
 * when the plugin cannot be used.
 */
package com.galvivo.plugin.provider;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.List;

import app.di.Plugin;
import app.plugin.PluginRoute;

/**
 * 动态插件（RePlugin）加载插件。
 */
public interface IRepluginProvider extends Plugin {
    /**
     * 加载插件。
     */
    void loadPlugin(String pluginName);

    boolean isPluginInstalled(String pluginName);

    boolean isPluginRunning(String pluginName);

    /**
     * 插件中 viewClassName 的视图，取不到时为 null。
     */
    View getPluginView(String pluginName, String viewClassName);

    /**
     * 插件中 fragmentClassName 的 Fragment，取不到时为 null。
     */
    Fragment getPluginFragment(String pluginName, String fragmentClassName);

    /**
     * 已知插件的列表。
     */
    List<PluginRoute> getPluginList();

    /**
     * 启动插件中的页面，插件不可用时不抛异常。
     */
    void safeStartActivity(Context context, String pluginName, String action, Bundle extras);
}
