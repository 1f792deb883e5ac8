/*
 * Hosts a single fragment named in intent extras, like CommonFragmentActivity, but extends
 * BaseActivity instead of SwipeFragmentActivity and has no static start helpers. It reads the same
 * "fragment_clazz_name" and "fragment_plugin_name" extras and loads a class by reflection, or a
 * plugin view or fragment, in the same order. Only the reflectively loaded fragment receives
 * forwarded activity results and back presses.
 */
package com.galvivo.base;


import com.dytiantang.one.R;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.galvivo.plugin.provider.IRepluginProvider;
import app.lifecycle.BackPressHandler;
import com.galvivo.views.widgets.ToastHelper;

import app.di.PluginManager;

public class CommonFragmentActivityNoSwipe extends BaseActivity {

    /**
     * Stays null for plugin content or when reflection fails, so forwarding is skipped in those
     * cases.
     */
    private Fragment currentFragment;

    //固定fragment模式，通过直接给定类名称加载fragment
    private String fragmentClassName = null;

    /**
     * 插件插件名称
     */
    private String pluginName;
    private IRepluginProvider pluginProvider;

    @Override
    protected void initPage(Bundle bundle) {
        // This is built before loading because a plugin view is added into its container.
        views = new FragmentContainer(this);
        fragmentClassName = getIntent().getStringExtra("fragment_clazz_name");
        pluginName = getIntent().getStringExtra("fragment_plugin_name");
        if (TextUtils.isEmpty(fragmentClassName)) {
            //Class类不存在直接返回
            return;
        }
        if (TextUtils.isEmpty(pluginName)) {
            //加载底包类
            loadFragmentByClass();
        } else {
            //加载插件模块
            loadPluginFragment();
        }
    }

    /**
     * 加载fragment
     */
    private void loadFragmentByClass() {
        try {
            // This requires an accessible no-argument constructor; the caught failures are only
            // printed.
            currentFragment = (Fragment) Class.forName(fragmentClassName).newInstance();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // All intent extras, including the routing keys, become the fragment's arguments.
            currentFragment.setArguments(getIntent().getExtras());
            ft.replace(R.id.fragment_container, currentFragment);
            ft.commitAllowingStateLoss();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载插件中的fragment
     */
    private void loadPluginFragment() {
        pluginProvider = (IRepluginProvider) PluginManager.getInstance().findPlugin(IRepluginProvider.class);
        if (pluginProvider != null) {
            // A non-null view fills the container, and no fragment is requested.
            View v = pluginProvider.getPluginView(pluginName, fragmentClassName);
            if (v != null) {
                views.container.addView(v, new RelativeLayout.LayoutParams(-1, -1));
                return;
            }
            Fragment fragment = pluginProvider.getPluginFragment(pluginName, fragmentClassName);
            if (fragment == null) {
                // Shown only when the plugin provides neither a view nor a fragment; a missing
                // provider shows nothing.
                ToastHelper.showTextToast("加载插件Fragment失败");
                return;
            }
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            fragment.setArguments(getIntent().getExtras());
            ft.replace(R.id.fragment_container, fragment);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_common_fragment;
    }


    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (currentFragment != null) {
            currentFragment.onActivityResult(i, i2, intent);
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment can consume the back press by returning true, which keeps this activity
        // open.
        if (currentFragment instanceof BackPressHandler && ((BackPressHandler) currentFragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    static class FragmentContainer {
        RelativeLayout container;

        FragmentContainer(CommonFragmentActivityNoSwipe fragmentActivity) {
            container = fragmentActivity.findViewById(R.id.fragment_container);
        }
    }

    private FragmentContainer views;

}
