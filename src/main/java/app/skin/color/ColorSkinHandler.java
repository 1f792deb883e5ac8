/*
 * Turns a skin resource name into a color or a raw string looked up in one module's value map of a
 * SkinPackage. Both public methods first let the inherited getModuleName pick the module whose
 * name prefixes the resource name. They then strip that module name to get the property key and
 * fetch the map with getModuleMap. resolveColor then chooses a parse path from substrings of the
 * key: "_bg_", "_text_" or "selector_". No state is kept between calls; every result comes from
 * the package passed in.
 */
package app.skin.color;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.Log;

import app.common.AppContext;

import app.skin.cache.SkinValueMap;

import app.skin.module.SkinModuleResolver;

import app.skin.pack.SkinPackage;

import app.skin.util.SkinColorUtils;

public class ColorSkinHandler extends SkinModuleResolver {

    /**
     * Returns null when pkg is null, when the key has neither "_bg_" nor "_text_", or when either
     * half of a selector pair is missing or empty; a null resName throws inside getModuleName.
     */
    public ColorStateList resolveColor(Context context, SkinPackage pkg, String resName, int defColor) {
        Log.e("SkinColorHandler", "getColor with resName: " + resName);
        ColorStateList colors = null;
        SkinValueMap map = null;
        String moduleName = getModuleName(resName);
        // replace drops every occurrence of the module name, not only the leading one, so under a
        // module "x" the name "x_bg_x" becomes the key "_bg_".
        String propertyName = resName.replace(moduleName, "");
        map = getModuleMap(pkg, moduleName);
        String colorStr;
        ColorStateList colorStatesList;
        // getModuleMap returns null only when pkg is null; any other module name falls back to the
        // package's default map.
        if(map == null) {
            return null;
        }
        // "_bg_" is tested first, so a key holding both "_bg_" and "_text_" takes this branch,
        // which passes 0 as the fallback instead of defColor.
        if (propertyName.contains("_bg_")) {
            colorStr = map.getValue(propertyName);
            Log.e("SkinColorHandler", "getColor colorStr for bg: " + colorStr);
            colorStatesList = SkinColorUtils.toColorStateList(colorStr,0);
            return colorStatesList;
        } else if (propertyName.contains("_text_")) {
            // A selector key has no stored value of its own; its two colors live under the same
            // key with "selector_" swapped for "normal_" and "select_", e.g. "_text_selector_a"
            // reads "_text_normal_a" and "_text_select_a".
            if (propertyName.contains("selector_")) {
                String normalName = propertyName.replace("selector_", "normal_");
                String selectName = propertyName.replace("selector_", "select_");
                String normalColorStr = map.getValue(normalName);
                String selectedColorStr = map.getValue(selectName);
                Log.e("SkinColorHandler", "getColor colorStr for normalColor: " + normalColorStr);
                Log.e("SkinColorHandler", "getColor colorStr for selectColor: " + selectedColorStr);
                // Both strings must be non-empty; otherwise control falls through to the final
                // return of null rather than building a one-state list.
                if (!TextUtils.isEmpty(normalColorStr) && !TextUtils.isEmpty(selectedColorStr)) {
                    colorStatesList = SkinColorUtils.createSelector(SkinColorUtils.parseColor(normalColorStr, AppContext.getColor2(defColor)),
                            SkinColorUtils.parseColor(selectedColorStr, AppContext.getColor2(defColor)));
                    return colorStatesList;
                }
            } else {
                colorStr = map.getValue(propertyName);
                Log.e("SkinColorHandler", "getColor colorStr for text: " + colorStr);
                // Plain text keys use defColor, passed through AppContext.getColor2, as the
                // fallback, unlike the background branch.
                colorStatesList = SkinColorUtils.toColorStateList(colorStr, AppContext.getColor2(defColor));
                return colorStatesList;
            }
        }
        return colors;
    }

    /**
     * Returns "" only when pkg is null; a key absent from a SkinValueMap gives null instead.
     */
    public String resolvePropValue(SkinPackage pkg, String resName) {
        Log.e("SkinColorHandler", "getPropValue with resName: " + resName);
        SkinValueMap map;
        String moduleName = getModuleName(resName);
        String propertyName = resName.replace(moduleName, "");
        map = getModuleMap(pkg, moduleName);
        if(map == null) {
            return "";
        }
        return map.getValue(propertyName);
    }
}
