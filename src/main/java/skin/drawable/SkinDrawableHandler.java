/*
 * Turns skin resource names into colors and drawables for a given skin package. Each public method
 * splits the name with the inherited getModuleName, strips that module part to get a key, fetches
 * the module's SkinValueMap through getModuleMap and reads the key's raw string. Color strings are
 * parsed or wrapped in drawables, and image values are joined to the theme's res folder and loaded
 * as files. Color lookups fall back to the caller's color resource id. The drawable lookups return
 * null when the module map is missing or the name matches no known kind.
 */
package skin.drawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

import app.common.AppContext;

import json.JsonHelper;

import app.skin.cache.SkinValueMap;

import app.skin.module.SkinModuleResolver;

import app.skin.pack.SkinPackage;

import graphics.ClientInfo;

/**
 * Keeps no state of its own, so calls are independent of each other and of call order.
 */
public class SkinDrawableHandler extends SkinModuleResolver {

    /**
     * Builds a path relative to the package's themeName; for example, "blue" and "a.png" give
     * "blue/res/a.png". Existence is not checked here, and a null name yields a path ending in
     * "null".
     */
    private String resolveFilePath(SkinPackage skinPackage, String name) {
        return skinPackage.themeName + "/res" + "/" + name;
    }

    ///获取color
    public int getColor(SkinPackage skinPackage,String resName, int id) {
        // Everything sits in one try block, so a null module map, a failed lookup or a string
        // Color.parseColor rejects all end in the default color for id.
        try {
            Log.e("SkinDrawableHandler", "getColor with resName: " + resName);
            String moduleName = getModuleName(resName);
            // String.replace removes every occurrence of the module name, not only a leading one.
            // If the module name were "tab" for "tab_x_color", the key would be "_x_color".
            String resReallyName = resName.replace(moduleName, "");
            Log.e("SkinDrawableHandler", "getColor with resReallyName:" + resReallyName);
            SkinValueMap baseSkinProp = getModuleMap(skinPackage, moduleName);
            Log.e("SkinDrawableHandler", "baseSkinProp:" + JsonHelper.getInstance().toJson(baseSkinProp));
            String colorStr = baseSkinProp.getValue(resReallyName);
            Log.e("SkinDrawableHandler", "getColor colorStr: " + colorStr);
            //获取不到的情况下使用默认颜色
            if (TextUtils.isEmpty(colorStr)) {
                // An empty or null value falls back to the app color resource the caller passed as
                // id.
                return AppContext.getColor2(id);
            }
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB". Anything else
            // throws and is caught below.
            return Color.parseColor(colorStr);
        } catch (Exception e) {
            return AppContext.getColor2(id);
        }
    }
    ///获取颜色drawable
    public Drawable getColorDrawable(Context context, SkinPackage skinPackage,String resName, int id) {
        // There is no try block here, so unlike getColor, an exception from the lookup reaches the
        // caller.
        Log.e("SkinDrawableHandler", "getColorDrawable with resName: " + resName);
        String moduleName = getModuleName(resName);
        String resReallyName = resName.replace(moduleName, "");
        SkinValueMap baseSkinProp = getModuleMap(skinPackage, moduleName);
        // A missing module map gives null rather than the default color.
        if (baseSkinProp == null) {

            return null;
        }
        // Only keys containing "_bg_" are served; any other name falls through to null.
        if (resReallyName.contains("_bg_")) {
            String colorStr = baseSkinProp.getValue(resReallyName);
            Log.e("SkinDrawableHandler", "getColorDrawable colorStr: " + colorStr);
            //获取不到的情况下使用默认颜色
            if (TextUtils.isEmpty(colorStr)) {
                return new ColorDrawable(AppContext.getColor2(id));
            }
            // The value is passed on unparsed to ClientInfo.createColorDrawable.
            return ClientInfo.createColorDrawable(colorStr, 0);
        }
        return null;
    }

    ///获取drawable
    public Drawable getDrawable(Context context, SkinPackage skinPackage,String resName) {
        Log.e("SkinDrawableHandler", "getDrawable with resName: " + resName);
        String moduleName = getModuleName(resName);
        String resReallyName = resName.replace(moduleName, "");
        SkinValueMap baseSkinProp = getModuleMap(skinPackage, moduleName);
        if (baseSkinProp == null) {
            return null;
        }
        ///判断是否是图标或者是背景drawable
        if (resReallyName.contains("_bg_")
                || resReallyName.contains("_icon_")) {
            // This case is checked before the button case, so a key containing both "_icon_" and
            // "_btn_" takes this single-file path with no existence check.
            Log.e("SkinDrawableHandler", "getDrawable resReallyName: " + resReallyName);
            String drawableFileName = baseSkinProp.getValue(resReallyName);
            String drawableFilePath = resolveFilePath(skinPackage, drawableFileName);
            Log.e("SkinDrawableHandler", "getDrawable drawableFilePath: " + drawableFilePath);
            return ClientInfo.createFileDrawable(drawableFilePath);
        }

        ///判断是否是按钮drawable
        if (resReallyName.contains("_btn_")) {
            // A button key expands into a normal and a selected key; for example, "_home_btn_img"
            // gives "_home_normal_btn_img" and "_home_select_btn_img". The replace rewrites every
            // "_btn_" in the key.
            String normalKey = resReallyName.replace("_btn_", "_normal_btn_");
            String selectKey = resReallyName.replace("_btn_", "_select_btn_");
            String normalDrawableFileName = baseSkinProp.getValue(normalKey);
            String selectedDrawableFileName = baseSkinProp.getValue(selectKey);
            String normalDrawableFilePath = resolveFilePath(skinPackage, normalDrawableFileName);
            String selectedDrawableFilePath = resolveFilePath(skinPackage, selectedDrawableFileName);
            Log.e("SkinDrawableHandler", "getDrawable normalDrawableFilePath: " + normalDrawableFilePath);
            Log.e("SkinDrawableHandler", "getDrawable selectedDrawableFilePath: " + selectedDrawableFilePath);
            File normal = new File(normalDrawableFilePath);
            File selected = new File(selectedDrawableFilePath);
            // The order of preference is a selector when both files exist, then whichever single
            // file exists, then the file named by the plain key.
            if (normal.exists() && selected.exists()) {///完全合规的情况下才返回
                return ClientInfo.createSelectorDrawable(normalDrawableFilePath, selectedDrawableFilePath);
            } else {
                if (normal.exists()) {///可能是只配置一张图片的情况
                    return ClientInfo.createFileDrawable(normalDrawableFilePath);
                } else if (selected.exists()) {///也可能是只配置选中图片的情况
                    return ClientInfo.createFileDrawable(selectedDrawableFilePath);
                } else {///默认使用基础的图片名字
                    String defaultDrawableName = baseSkinProp.getValue(resReallyName);
                    String defaultDrawableFileName = resolveFilePath(skinPackage, defaultDrawableName);
                    Log.e("SkinDrawableHandler", "getDrawable defaultDrawableName: " + defaultDrawableFileName);
                    File defaultDrawableFile = new File(defaultDrawableFileName);
                    Log.e("SkinDrawableHandler", "getDrawable defaultDrawableFile: exists=" + defaultDrawableFile.exists());
                    // This is returned even when the file does not exist; the exists flag is only
                    // logged.
                    return ClientInfo.createFileDrawable(defaultDrawableFileName);
                }
            }
        }
        // Names containing none of "_bg_", "_icon_" or "_btn_" give null.
        return null;
    }
}
