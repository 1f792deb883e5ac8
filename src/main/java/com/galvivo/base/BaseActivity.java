package com.galvivo.base;

import app.common.AppContext;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import app.observer.SkinObserver;
import statusbar.StatusBarHelper;

/**
 * Activity基类。onCreate 的顺序：onPreCreate → super.onCreate → initWindow → 设置 getContentLayoutId()
 * 的布局 → initPage → onInitData。子类只需给出布局并在 initPage 中查找控件。
 */
public abstract class BaseActivity extends AppCompatActivity implements SkinObserver {

    /**
     * 1dp 对应的像素数（取整），onCreate 开始时设置。
     */
    protected int lineWidthPx = 1;

    /**
     * 子类在 initWindow 中创建并 apply 的状态栏设置。
     */
    protected StatusBarHelper statusBarHelper;

    /**
     * 页面布局，返回0则不设置布局（由子类自行 setContentView）。
     */
    protected abstract int getContentLayoutId();

    /**
     * 布局已设置后调用，子类在这里查找控件、绑定监听、发起请求。
     */
    protected abstract void initPage(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so window features (requestWindowFeature) and flags set here
        // apply before any content exists.
        lineWidthPx = Math.max(1, (int) (getResources().getDisplayMetrics().density + 0.5f));
        onPreCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        initWindow(this);
        int layoutId = getContentLayoutId();
        if (layoutId != 0) {
            // Inflated against the content frame so the root keeps its layout params, then set
            // through setContentView(View), which the swipe activities override.
            ViewGroup parent = findViewById(android.R.id.content);
            setContentView(getLayoutInflater().inflate(layoutId, parent, false));
        }
        initPage(savedInstanceState);
        // Skin colours are applied after initPage has looked up the views.
        onInitData();
    }

    /**
     * 前台的页面记为 AppContext 的当前页面（AppContext.getTopActivity：更新提示等全局弹窗显示在它上面），
     * 之前的当前页面记为上一个页面。
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AppContext.currentActivity != this) {
            AppContext.previousActivity = AppContext.currentActivity;
            AppContext.currentActivity = this;
        }
    }

    @Override
    protected void onDestroy() {
        if (AppContext.currentActivity == this) {
            AppContext.currentActivity = null;
        }
        if (AppContext.previousActivity == this) {
            AppContext.previousActivity = null;
        }
        super.onDestroy();
    }

    /**
     * 在 super.onCreate 之前调用，默认不做处理。
     */
    protected void onPreCreate(Bundle savedInstanceState) {
    }

    /**
     * 设置窗口样式（状态栏、导航栏），在设置布局之前调用。默认使用主题的窗口样式。
     */
    public void initWindow(Context context) {
    }

    /**
     * initPage 之后调用，子类在这里按皮肤设置颜色。
     */
    public void onInitData() {
    }

    /**
     * 皮肤切换后调用（由换肤引擎通知），子类重新应用皮肤颜色。
     */
    @Override
    public void onSkinChanged() {
        applySkin();
    }

    /**
     * 重新应用皮肤颜色，onSkinChanged 默认调用它；默认不做处理。
     */
    public void applySkin() {
    }

    /**
     * 需要重新加载播放内容时调用（如登录状态变化），默认不做处理。
     */
    public void refreshPlayer() {
    }

    /**
     * 设置导航栏图标深浅，保留当前导航栏颜色。
     */
    public void setLightNavigationBar(boolean setDark) {
        setNavigationBar(setDark, getWindow().getNavigationBarColor());
    }

    /**
     * 设置导航栏颜色，并按 dark 设置状态栏和导航栏图标为深色（true）或浅色（false）。
     */
    public void setNavigationBar(boolean dark, int color) {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(color);
        int flags = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        setSystemUiFlags(flags, dark);
    }

    /**
     * 设置状态栏颜色；hueMode 非0时状态栏图标为深色。
     */
    public void updateStatusBar(int hueMode, int color) {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        setSystemUiFlags(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, hueMode != 0);
    }

    private void setSystemUiFlags(int flags, boolean on) {
        View decorView = getWindow().getDecorView();
        int visibility = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(on ? (visibility | flags) : (visibility & ~flags));
    }
}
