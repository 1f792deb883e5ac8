package com.galvivo.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 自行管理布局和初始化的 Activity（如引导页 BaseSplashActivity）的基类：只提供 AppCompat 的窗口、
 * 主题和 Lifecycle，不带 BaseActivity 的 getContentLayoutId/initPage 流程。
 */
public abstract class BaseLifecycleActivity extends AppCompatActivity {
}
