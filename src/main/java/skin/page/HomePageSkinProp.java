/*
 * Holds home page skin values: the inherited page settings plus icon names for the search, history
 * and download buttons, an immersive gradient switch, and colors for the category float, the
 * search text and the top search area.
 */
package skin.page;

/**
 * 首页页面皮肤属性
 * 继承自默认页面属性
 */
public class HomePageSkinProp extends DefaultPageSkinProp {

    ///搜索按钮
    public String searchBtnImgurl;
    ///历史按钮
    public String historyBtnImgurl;
    ///下载按钮
    public String downloadBtnImgurl;
    ///沉浸式渐变开关
    public String immersiveGradientSwitch;
    ///分类浮标文字颜色
    public String categoryFloatTextColor;
    ///搜索文字颜色
    public String searchTextColor;
    ///头部搜索区域背景色
    public String topSearchBgColor;

    /**
     * Prints the seven fields declared here and the inherited ones from statusbar_text_hue_mode
     * through card_bg_text_color. Inherited fields from card_bg_color onward, such as
     * no_data_icon_img and the head tab colors, do not appear in the output.
     */
    @Override
    public String toString() {
        return "HomePageSkinProp{" +
                "search_btn_imgurl='" + searchBtnImgurl + '\'' +
                ", history_btn_imgurl='" + historyBtnImgurl + '\'' +
                ", download_btn_imgurl='" + downloadBtnImgurl + '\'' +
                ", statusbar_text_hue_mode='" + statusbarTextHueMode + '\'' +
                ", page_bg_color='" + pageBgColor + '\'' +
                ", page_bg_gradient_switch='" + pageBgGradientSwitch + '\'' +
                ", page_bg_gradient_start='" + pageBgGradientStart + '\'' +
                ", page_bg_gradient_end='" + pageBgGradientEnd + '\'' +
                ", page_bg_gradient_direction='" + pageBgGradientDirection + '\'' +
                ", page_bg_img='" + pageBgImg + '\'' +
                ", page_bg_align_mode='" + pageBgAlignMode + '\'' +
                ", page_bg_fill_mode='" + pageBgFillMode + '\'' +
                ", maintitle_text_color='" + maintitleTextColor + '\'' +
                ", subtitle_text_color='" + subtitleTextColor + '\'' +
                ", main_text_color='" + mainTextColor + '\'' +
                ", sub_text_color='" + subTextColor + '\'' +
                ", focous_text_color='" + focousTextColor + '\'' +
                ", card_bg_text_color='" + cardBgTextColor + '\'' +
                ", immersive_gradient_switch='" + immersiveGradientSwitch + '\'' +
                ", category_float_text_color='" + categoryFloatTextColor + '\'' +
                ", search_text_color='" + searchTextColor + '\'' +
                ", top_search_bg_color='" + topSearchBgColor + '\'' +
                '}';
    }

}
