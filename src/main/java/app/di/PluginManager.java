/*
 * Keeps one process-wide registry of plugin objects, keyed by each plugin's concrete class.
 * loadPlugin creates a plugin from a class name, initialises it with the application context and
 * then registers it. findPlugin later searches that registry for a plugin whose class declares the
 * requested interface. The map is static and all access to it is synchronized on the map.
 */
package app.di;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import app.common.AppContext;

/**
 * 统一管理Plugin加载的入口，提供以下接口方法：
 * 1.动态加载和初始化插件
 * 2.按实现类注册Plugin
 * 3.根据接口Class寻找对应的Plugin
 */
public class PluginManager {
    private static PluginManager instance;
    private static Map<Class, Plugin> plugins = new HashMap<Class, Plugin>();

    public static PluginManager getInstance() {
        synchronized (PluginManager.class) {
            if (instance == null) {
                synchronized (PluginManager.class) {
                    instance = new PluginManager();
                }
            }
        }
        return instance;
    }

    /**
     * 从已经注册的Plugin里找到实现了该接口的Plugin返回。
     */
    public <T extends Plugin> T findPlugin(Class<T> cls) {
        synchronized (plugins) {
            // Only interfaces named in the registered class's own implements clause are compared.
            // The first match in the map's unordered iteration is returned, and null means nothing
            // matched.
            for (Class key : plugins.keySet()) {
                Type[] types = key.getGenericInterfaces();
                for (int i = 0; i < types.length; i++) {
                    if (types[i].equals(cls)) {
                        return cls.cast(plugins.get(key));
                    }
                }
            }
        }
        return null;
    }

    public void loadPlugin(String pluginName) {
        try {
            // The class needs an accessible no-argument constructor. A plugin loaded here is
            // registered only after init returns, and any of the three caught failures leaves it
            // unregistered.
            Plugin plugin = (Plugin) Class.forName(pluginName).newInstance();
            plugin.init(AppContext.getContext());
            registerPlugin(plugin);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    public <T extends Plugin> void registerPlugin(T plugin) {
        synchronized (plugins) {
            // A second plugin of the same concrete class replaces the first.
            plugins.put(plugin.getClass(), plugin);
        }
    }

}
