/*
 * Lazily created singleton that routes skin queries to a SkinLoader and skin changes to the
 * SkinEngine. init must run before any value comes from the skin, because it registers the loader
 * and three inflaters with the engine and stores the loader as delegate. Until then, colors fall
 * back to AppContext, drawables and string values are null, and every boolean check is false. Many
 * public methods are aliases that forward to getColor, getDrawable, getThemeName, isOpen or
 * isLightFont.
 */
package app.skin2;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;

import app.common.AppContext;

import app.url.FileUtils;

import skinloader.SkinLoader;

import skinengine.SkinEngine;

import skininflater.SkinInflater;
import skininflater.ViewSkinInflater;
import skininflater.SkinCallback;

import skinwidget.WidgetSkinInflater;

import adlog.AdLog;

/**
 * Entry point for switching and querying the app skin.
 */
public class SkinManager {

    private static SkinManager instance;
    private SkinLoader delegate;

    private SkinManager() {
    }

    public static SkinManager getInstance() {
        // Locking on every call keeps two threads from creating separate instances. The lock is
        // taken even after the instance exists.
        synchronized (SkinManager.class) {
            if (instance == null) {
                instance = new SkinManager();
            }
        }
        return instance;
    }

    /**
     * 当前皮肤属性值是否为关闭状态
     *
     * @return true:关闭 false:正常
     */
    public boolean isClosed(int skinId) {
        String themeName = getThemeName(skinId);
        if (TextUtils.isEmpty(themeName)) {
            return false;
        }
        // Only the exact, case-sensitive string "close" counts as closed.
        return "close".equals(themeName);
    }

    public void addListener(SkinCallback callback) {
        SkinEngine.getInstance().add(callback);
    }

    public int getColor(Context context, int skinId) {
        if (delegate == null)
            return AppContext.getColor2(skinId);

        return delegate.getColor(context, skinId);
    }

    public Drawable getDrawable(int skinId) {
        if (delegate == null) return null;
        // The loader is always asked with the application context, whatever context the caller
        // holds.
        return delegate.getDrawable(AppContext.getContext(), "", skinId);
    }

    public String getThemeName(int skinId) {
        if (delegate == null)
            return null;
        return delegate.getString(skinId);
    }

    public String resolveName(Context context, String skinName) {
        return SkinLoader.getSkinPath(context, skinName);
    }

    public void init(Application app) {
        // The builder call also stores the new SkinLoader in delegate, which switches getColor and
        // the other queries from their fallbacks to the loader. Calling init again replaces
        // delegate with a fresh loader.
        SkinEngine.init(app)
                .addLoader(delegate = new SkinLoader())
                .add(new SkinInflater())
                .add(new WidgetSkinInflater())
                .add(new ViewSkinInflater())
                .setStatusBarColorEnabled(true)
                .setWindowBackgroundEnabled(false);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public boolean isOpen(int skinId) {
        String themeName = getThemeName(skinId);
        if (TextUtils.isEmpty(themeName)) {
            return false;
        }
        return "open".equals(themeName);
    }

    public boolean isLightFont(int skinId) {
        String themeName = getThemeName(skinId);
        AdLog.debug("MaxSkinManager", "isLightFont=" + themeName);
        return "light".equals(themeName);
    }

    public void setSkin(Context context, String skinName) {
        // Any name other than "default" is resolved to a skin package path. If no file exists
        // there, the default skin is loaded instead, so a name whose package file is absent never
        // reaches the engine.
        if (!"default".equals(skinName)) {
            //判断包是否存在
            String newName = SkinManager.getInstance().resolveName(context, skinName);
            if (!FileUtils.exists(newName)) {
                skinName = "default";
            }
        }

        SkinEngine.getInstance().loadSkin(skinName, Integer.MAX_VALUE - 1);
    }

    public static SkinManager getCurrentSkin() {
        return getInstance();
    }

    public void registerInflater(SkinInflater inflater) {
        SkinEngine.getInstance().add(inflater);
    }

    public int getColor2(Context context, int skinId) {
        return getColor(context, skinId);
    }

    public int getSkinColor(Context context, int skinId) {
        return getColor(context, skinId);
    }

    public Drawable getSkinDrawable(int skinId) {
        return getDrawable(skinId);
    }

    public String getSkinValue(int skinId) {
        return getThemeName(skinId);
    }

    public String getGradientDirection(int skinId) {
        return getThemeName(skinId);
    }

    public int getInt(int skinId) {
        // A missing or non-numeric value gives 0.
        try {
            return Integer.parseInt(getThemeName(skinId));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * isSwitchOn and isGradientEnabled both reduce to isOpen, so each is true only for the value
     * "open".
     */
    public boolean isSwitchOn(int skinId) {
        return isOpen(skinId);
    }

    public boolean isGradientEnabled(int skinId) {
        return isOpen(skinId);
    }

    /**
     * isHueMode, getBoolean and getBooleanValue all return isLightFont's result. Each is true only
     * for the value "light", and each call also writes a debug log.
     */
    public boolean isHueMode(int skinId) {
        return isLightFont(skinId);
    }

    public boolean getBoolean(int skinId) {
        return isLightFont(skinId);
    }

    public boolean getBooleanValue(int skinId) {
        return isLightFont(skinId);
    }

    public String getSkinPath(Context context, String skinName) {
        return resolveName(context, skinName);
    }

    /**
     * Takes the same path as setSkin, including the fallback to "default" when the package file is
     * missing.
     */
    public void loadSkin(Context context, String skinName) {
        setSkin(context, skinName);
    }
}
