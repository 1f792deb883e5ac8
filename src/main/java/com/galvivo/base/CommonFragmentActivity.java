/*
 * Hosts one fragment chosen through intent extras. The static start methods copy the caller's
 * arguments into an intent, add "fragment_clazz_name" and, for plugins, "fragment_plugin_name",
 * then launch through ActivityLauncher. initPage reads these extras back. With no class name,
 * nothing is loaded. With no plugin name, the class is created by reflection. Otherwise the plugin
 * provider supplies either a view or a fragment. Only the reflectively created fragment is kept in
 * currentFragment, and that is the fragment that gets first chance at activity results and back
 * presses.
 */
package com.galvivo.base;


import com.dytiantang.one.R;
import android.content.Context;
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

import launcher.ActivityLauncher;

/**
 * 通用公用FragmentActivity 用来启动Fragment
 */
public class CommonFragmentActivity extends SwipeFragmentActivity {
    /**
     * Only loadFragmentByClass sets this field. A plugin fragment or plugin view never gets
     * results or back presses forwarded from this activity.
     */
    protected Fragment currentFragment;
    private IRepluginProvider pluginProvider;


    //固定fragment模式，通过直接给定类名称加载fragment
    private String fragmentClassName = null;

    /**
     * 插件插件名称
     */
    private String pluginName;

    public static <T extends Fragment> void startFragment(Context context, Class<T> clazz) {
        startFragmentWithArgs(context, clazz, new Bundle());
    }

    /**
     * Extras named in args are applied first, so an args key called "fragment_clazz_name" or
     * "fragment_plugin_name" is overwritten by the routing values.
     */
    public static <T extends Fragment> void startPluginFragment(Context context, String pluginName, String className, Bundle args) {
        if (args == null) args = new Bundle();
        Intent intent = new Intent(context, CommonFragmentActivity.class);
        intent.putExtras(args);
        intent.putExtra("fragment_clazz_name", className);
        intent.putExtra("fragment_plugin_name", pluginName);
        ActivityLauncher.startActivity(context, intent);
    }

    public static <T extends Fragment> void startFragmentWithArgs(Context context, Class<T> clazz, Bundle args) {
        if (args == null) args = new Bundle();
        Intent intent = new Intent(context, CommonFragmentActivity.class);
        intent.putExtras(args);
        intent.putExtra("fragment_clazz_name", clazz.getName());
        ActivityLauncher.startActivity(context, intent);
    }

    /**
     * The result comes back through onActivityResult, which forwards it to currentFragment when
     * that field is set.
     */
    public static <T extends Fragment> void startFragmentForResult(Context context, Class<T> clazz, Bundle args, int requestCode) {
        if (args == null) args = new Bundle();
        Intent intent = new Intent(context, CommonFragmentActivity.class);
        intent.putExtras(args);
        intent.putExtra("fragment_clazz_name", clazz.getName());
        ActivityLauncher.startActivityForResult(context, intent, requestCode);
    }

    @Override
    protected void initPage(Bundle bundle) {
        // This must be created before loading starts, because loadPluginFragment adds plugin views
        // into views.container.
        views = new FragmentContainer(this);
        fragmentClassName = getIntent().getStringExtra("fragment_clazz_name");
        pluginName = getIntent().getStringExtra("fragment_plugin_name");
        // A null or empty class name leaves the activity showing an empty container.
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
     * 加载底包Fragment
     */
    private void loadFragmentByClass() {
        try {
            // Reflection needs an accessible no-argument constructor. If any of the three caught
            // exceptions occurs, it is printed, currentFragment stays null, and the screen stays
            // empty.
            currentFragment = ((Fragment) Class.forName(fragmentClassName).newInstance());
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // The fragment gets every extra as its arguments, including the two routing keys.
            currentFragment.setArguments(getIntent().getExtras());
            ft.replace(R.id.fragment_container, currentFragment);
            // Commits even if the activity state has already been saved; in that case the
            // transaction may be lost on restore.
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
        // If no provider is registered, nothing is shown and no message appears.
        pluginProvider = (IRepluginProvider) PluginManager.getInstance().findPlugin(IRepluginProvider.class);
        if (pluginProvider != null) {
            // A plugin view takes priority over a plugin fragment. It is added at -1 by -1,
            // meaning MATCH_PARENT, so it fills the container.
            View v = pluginProvider.getPluginView(pluginName, fragmentClassName);
            if (v != null) {
                views.container.addView(v, new RelativeLayout.LayoutParams(-1, -1));
                return;
            }
            Fragment fragment = pluginProvider.getPluginFragment(pluginName, fragmentClassName);
            if (fragment == null) {
                // Only reached when the provider returns neither a view nor a fragment.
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
        // A fragment that handles the back press and returns true stops the activity from closing.
        if (currentFragment instanceof BackPressHandler && ((BackPressHandler) currentFragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Its container has the same id that the fragment transactions replace into.
     */
    static class FragmentContainer {
        RelativeLayout container;

        FragmentContainer(CommonFragmentActivity activity) {
            container = activity.findViewById(R.id.fragment_container);
        }
    }

    private FragmentContainer views;
}
