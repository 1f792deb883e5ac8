/*
 * Holds the tab bar's skin strings: normal and selected text colors, a normal and a selected icon
 * name for each of five tabs (home, discover, rank, room and mine), and a background color. It
 * extends SkinValueMap directly rather than the page property class, so pageBgColor here is a
 * separate field of its own.
 */
package skin.tabbar;

import app.skin.cache.SkinValueMap;

public class TabBarSkinProp extends SkinValueMap {
    ///文字一般状态颜色
    public String normalTextColor;
    ///文字选中状态颜色
    public String selectTextColor;
    ///首页tab icon 普通状态
    public String homeNormalBtnImgurl;
    ///首页tab icon 选中状态
    public String homeSelectBtnImgurl;
    ///发现tab icon 普通状态
    public String discoverNormalBtnImgurl;
    ///发现tab icon 选中状态
    public String discoverSelectBtnImgurl;
    ///排行tab icon 普通状态
    public String rankNormalBtnImgurl;
    ///排行tab icon 选中状态
    public String rankSelectBtnImgurl;
    ///room tab icon 普通状态
    public String roomNormalBtnImgurl;
    ///room tab icon 选中状态
    public String roomSelectBtnImgurl;
    ///我的tab icon 普通状态
    public  String mineNormalBtnImgurl;
    ///我的tab icon 选中状态
    public String mineSelectBtnImgurl;
    ///页面背景色
    public String pageBgColor;

    /**
     * Prints all 13 fields in declaration order with snake_case labels, each value in single
     * quotes. An unset field shows as 'null'.
     */
    @Override
    public String toString() {
        return "TabBarSkinProp{" +
                "normal_text_color='" + normalTextColor + '\'' +
                ", select_text_color='" + selectTextColor + '\'' +
                ", home_normal_btn_imgurl='" + homeNormalBtnImgurl + '\'' +
                ", home_select_btn_imgurl='" + homeSelectBtnImgurl + '\'' +
                ", discover_normal_btn_imgurl='" + discoverNormalBtnImgurl + '\'' +
                ", discover_select_btn_imgurl='" + discoverSelectBtnImgurl + '\'' +
                ", rank_normal_btn_imgurl='" + rankNormalBtnImgurl + '\'' +
                ", rank_select_btn_imgurl='" + rankSelectBtnImgurl + '\'' +
                ", room_normal_btn_imgurl='" + roomNormalBtnImgurl + '\'' +
                ", room_select_btn_imgurl='" + roomSelectBtnImgurl + '\'' +
                ", mine_normal_btn_imgurl='" + mineNormalBtnImgurl + '\'' +
                ", mine_select_btn_imgurl='" + mineSelectBtnImgurl + '\'' +
                ", page_bg_color='" + pageBgColor + '\'' +
                '}';
    }
}
