/*
 * Loads a view from a named plugin on a background thread and shows it in this fragment with a
 * progress, content or empty state. onViewReady reads the plugin and view names from the
 * arguments, shows progress and starts run on a new thread. run polls loadPluginView and then
 * posts a message, and handleMessage attaches pluginView or shows the empty state. pluginView
 * stays on the fragment, so a rebuilt view reuses it instead of loading again.
 */
package com.galvivo.module;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.common.WeakHandler;
import app.di.PluginManager;

import com.dytiantang.one.R;
import com.galvivo.base.BaseFragment;
import com.galvivo.plugin.provider.IRepluginProvider;
import com.galvivo.views.StatefulLayout;

import app.log2.Logger;

/**
 * Fragment界面的插件
 */
public class FragmentPlugin extends BaseFragment implements Runnable, WeakHandler.MessageListener {

    private PluginViews viewHolder;
    private String pluginName;
    private String pluginViewName;
    private int maxAttempts = 10;
    private View pluginView;
    private WeakHandler handler;

    @Override
    protected int getLayoutId2() {
        return R.layout.fragment_main_plugin;
    }

    @Override
    protected void onViewReady() {
        handler = new WeakHandler(this);

        viewHolder = new PluginViews(getView());

        Bundle bundle = getArguments();
        pluginName = bundle.getString("fragment_plugin_name");
        pluginViewName = getArguments().getString("fragment_plugin_view_name");

        viewHolder.stateLayout.showProgress();
        // A pluginView kept from an earlier view is detached from its old parent so handleMessage
        // can add it to the new content layout.
        if (pluginView != null && pluginView.getParent() instanceof ViewGroup) {
            ((ViewGroup) pluginView.getParent()).removeView(pluginView);
        }
        new Thread(this).start();

    }

    /**
     * The message carries no data: the outcome is read from pluginView, which is added only when
     * it has no parent, so a view still attached elsewhere leads to the empty state.
     */
    @Override
    public void handleMessage(Message msg) {
        if (pluginView != null
                && pluginView.getParent() == null) {
            viewHolder.stateLayout.showContent();
            // Both -1 values are MATCH_PARENT, so the plugin view fills the content layout.
            viewHolder.contentLayout.addView(pluginView, new FrameLayout.LayoutParams(-1, -1));
        } else {
            viewHolder.stateLayout.showEmpty();
        }
    }

    @Override
    public void run() {
        try {
            // A view loaded before needs no polling; one message shows it again.
            if (pluginView != null) {
                handler.sendEmptyMessage(-1);
                return;
            }
            // Up to 10 tries 500 ms apart, so the wait lasts about 4.5 s at most before the loop
            // ends and the empty state is requested.
            for (int i = 0; i < maxAttempts; i++) {
                if (pluginView == null) {
                    pluginView = loadPluginView();
                    Logger.d("加载插件：" + pluginName + " 第" + i + "次");
                    if (pluginView != null) {
                        handler.sendEmptyMessage(-1);
                        break;
                    } else {
                        Thread.sleep(500);
                    }
                }
            }
            // When every attempt fails the same message still goes out, and handleMessage then
            // shows the empty state.
            if (pluginView == null) {
                handler.sendEmptyMessage(-1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the provider to load the plugin and fetches the view only when the plugin is both
     * installed and running; returns null when no provider is found or a view already exists.
     */
    private View loadPluginView() {
        IRepluginProvider provider = (IRepluginProvider) PluginManager.getInstance().findPlugin(IRepluginProvider.class);
        if (pluginView == null) {
            if (provider != null) {
                provider.loadPlugin(pluginName);
                if (provider.isPluginInstalled(pluginName)) {
                    if (provider.isPluginRunning(pluginName)) {
                        pluginView = provider.getPluginView(pluginName, pluginViewName);
                    }
                }
                return pluginView;
            } else {
                return null;
            }
        } else {
            return null;
        }

    }

    static class PluginViews {

        StatefulLayout stateLayout;
        FrameLayout contentLayout;

        PluginViews(View rootView) {
            this.contentLayout = rootView.findViewById(R.id.layout_content);
            stateLayout = rootView.findViewById(R.id.layout_plugin_state);
        }
    }
}
