package com.galvivo.module.theme;

import android.app.Activity;
import android.content.Context;

import com.galvivo.request.net.data.ThemeBean;
import com.galvivo.views.widgets.ToastHelper;

import app.common.AppContext;

import app.device2.CacheManager;

import app.download3.FileDownloader;

import app.url.FileUtils;

import app.skin2.SkinManager;

import thread.ThreadPools;

/**
 * 说明：主题切换管理器
 **/
public class ThemeManager {
    /**
     * Lazily created on first getInstance call; access is serialised on the class lock, so
     * concurrent callers share one instance.
     */
    private static ThemeManager instance;

    public static ThemeManager getInstance() {
        synchronized (ThemeManager.class) {
            if (instance == null) {
                instance = new ThemeManager();
            }
        }
        return instance;
    }

    private ThemeBean currentTheme;

    private ThemeManager() {

    }

    /**
     * 判断主题是否为当前皮肤主题
     *
     * @param theme 主题
     * @return boolean
     */
    public boolean isCurrentTheme(ThemeBean theme) {
        // With no theme switched this run, the stored theme name (or "default") decides which theme is current.
        return currentTheme == null ? theme.getSign().equals(CacheManager.getInstance().getString("KEY_CURRENT_THEME_NAME", "default")) : currentTheme.getSign().equals(theme.getSign());
    }

    /**
     * 应用本地主题
     *
     * @param context 上下文
     */
    public void applyStoredTheme(Context context) {
        // Falls back to "default" when no theme was ever saved.
        String name = CacheManager.getInstance().getString("KEY_CURRENT_THEME_NAME", "default");
        SkinManager.getInstance().loadSkin(context, name);
    }

    /**
     * 切换主题
     *
     * @param context 上下文
     * @param theme   要切换的目标主题
     */
    public void switchTheme(final Context context, final ThemeBean theme, int page) {
        // 切换的主题如果已经是当前主题，不进行任何操作
        if (currentTheme != null && currentTheme.equals(theme)) return;
        // Set before the download starts, so a second call with an equal theme returns early while
        // this one runs; a failed download clears it again.
        currentTheme = theme;
        ThreadPools.executeDefault(new Runnable() {
            @Override
            public void run() {
                boolean success;
                // Taken from the theme argument, so a later switch does not change which sign is used.
                String replaceName = theme.getSign();
                // 获取皮肤包路径
                String skinPackPath = SkinManager.getInstance().getSkinPath(context, replaceName);
                // 如果皮肤包存在则不再下载
                if (FileUtils.exists(skinPackPath)) {
                    success = true;

                } else {
                    try {
                        // Success here only means download returned without throwing; the file is
                        // not checked again before loading.
                        FileDownloader.getInstance(AppContext.context).download(theme.getLink(), skinPackPath, new FileDownloader.DownloadListener() {
                            @Override
                            public boolean shouldSkip(String url, boolean shouldSkip) {
                                return shouldSkip;
                            }

                            @Override
                            public void onProgress(String url, long progress, long max) {

                            }
                        });
                        success = true;

                    } catch (Exception e) {
                        e.printStackTrace();
                        success = false;
                        if (currentTheme == theme) {
                            currentTheme = null;
                        }
                        // 下载失败
                        ToastHelper.getInstance().postShow("下载主题出错");
                    }
                }

                // 加载皮肤
                if (success) {
                    // Runs on the pool thread, not the main thread. The name is persisted only
                    // after loading, so applyStoredTheme picks it up on the next start.
                    SkinManager.getInstance().loadSkin(context, replaceName);
                    ToastHelper.getInstance().postShowDelayed("切换" + theme.getName() + "主题成功", 200);
                    // 退出当前Activity
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                    CacheManager.getInstance().putString("KEY_CURRENT_THEME_NAME", replaceName);
                }
            }
        });
    }
}
