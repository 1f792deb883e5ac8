package com.max.lib.skin.loader.constant;

/**
 * Skin modules: every skin resource is named "skin_" + module + "_" + property
 * (e.g. skin_home_page_bg_img), and the module prefix picks the page's value map.
 */
public enum SkinModuleEnum {
    DEAULT_MODULE("skin_default_"),
    TABBAR_MODULE("skin_tabbar_"),
    HOME_MODULE("skin_home_"),
    RANK_MODULE("skin_rank_"),
    ROOM_MODULE("skin_room_"),
    MINE_MODULE("skin_mine_"),
    DETAIL_MODULE("skin_detail_"),
    POINTS_MODULE("skin_points_");

    public final String moduleName;

    SkinModuleEnum(String moduleName) {
        this.moduleName = moduleName;
    }
}
