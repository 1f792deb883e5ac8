/*
 * Maps a skin resource name to one of the per-module value maps held by a SkinPackage.
 * getModuleName picks the module from the name's prefix, and getModuleMap turns that module name
 * into the matching field of the package. Subclasses such as ColorSkinHandler call the two in that
 * order, then strip the module name to get the property key.
 */
package app.skin.module;

import com.max.lib.skin.loader.constant.SkinModuleEnum;

import app.skin.cache.SkinValueMap;

import app.skin.pack.SkinPackage;

public class SkinModuleResolver {
    /**
     * moduleName must be non-null, since equals is called on it; any name outside the seven listed
     * modules, the default module's own name included, gets defaultPage.
     */
    protected SkinValueMap getModuleMap(SkinPackage handler, String moduleName) {
        SkinValueMap map = null;
        if (handler == null) {
            return null;
        }
        if (moduleName.equals(SkinModuleEnum.TABBAR_MODULE.moduleName)) {
            map = handler.tabBar;
        } else if (moduleName.equals(SkinModuleEnum.HOME_MODULE.moduleName)) {
            map = handler.homePage;
        } else if (moduleName.equals(SkinModuleEnum.RANK_MODULE.moduleName)) {
            map = handler.rankPage;
        } else if (moduleName.equals(SkinModuleEnum.ROOM_MODULE.moduleName)) {
            map = handler.roomPage;
        } else if (moduleName.equals(SkinModuleEnum.MINE_MODULE.moduleName)) {
            map = handler.minePage;
        } else if (moduleName.equals(SkinModuleEnum.DETAIL_MODULE.moduleName)) {
            map = handler.detailPage;
        } else if (moduleName.equals(SkinModuleEnum.POINTS_MODULE.moduleName)) {
            map = handler.pointsPage;
        } else {
            map = handler.defaultPage;
        }
        return map;
    }

    /**
     * Enum constants are tried in declaration order and the first prefix match wins, so if one
     * module name is a prefix of another, the earlier constant takes names meant for the later
     * one.
     */
    protected String getModuleName(String resName) {
        for (SkinModuleEnum moduleEnum : SkinModuleEnum.values()) {
            if (resName.startsWith(moduleEnum.moduleName)) {
                return moduleEnum.moduleName;
            }
        }
        return SkinModuleEnum.DEAULT_MODULE.moduleName;
    }
}
