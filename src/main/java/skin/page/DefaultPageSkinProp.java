/*
 * Holds one page's skin settings as raw strings on a SkinValueMap: colors, image names, gradient
 * switches and directions, and alignment and fill modes. Nothing is parsed or validated here, so
 * each value stays exactly as stored until a caller converts it. Page-specific classes extend this
 * one, inherit all of these fields and add their own.
 */
package skin.page;

import app.skin.cache.SkinValueMap;

/**
 * 默认页面属性
 */
public class DefaultPageSkinProp extends SkinValueMap {
    ///状态栏字体变色
    public String statusbarTextHueMode;
    ///页面背景颜色
    public String pageBgColor;
    ///页面背景渐变开关
    public String pageBgGradientSwitch;
    ///页面背景渐变开始颜色
    public String pageBgGradientStart;
    ///页面背景渐变结束颜色
    public String pageBgGradientEnd;
    ///页面背景渐变方向
    public String pageBgGradientDirection;
    ///页面背景图片
    public String pageBgImg;
    ///页面背景图片对齐模式
    public String pageBgAlignMode;
    ///页面背景填充模式
    public String pageBgFillMode;
    ///页面主标题颜色
    public String maintitleTextColor;
    ///页面副标题颜色
    public String subtitleTextColor;
    ///主文字颜色
    public String mainTextColor;
    ///副文字颜色
    public String subTextColor;
    ///焦点提示文字颜色
    public String focousTextColor;
    ///卡片背景文字颜色
    public String cardBgTextColor;
    ///卡片背景颜色
    public String cardBgColor;
    ///空页面图标
    public String noDataIconImg;
    ///空页面提示文字颜色
    public String noDataTextColor;
    ///主按钮颜色
    public String mainBtnColor;
    ///副按钮颜色
    public String subBtnColor;
    ///底部浮层背景颜色
    public String bottomFloatBgColor;
    ///选中tab文字颜色
    public String headTabSelectTextColor;

    ///正常状态Tab文字颜色
    public String headTabNormalTextColor;

    ///页面标题分隔线颜色
    public String pageTitleDividerBgColor;

    /**
     * Prints each of the 24 fields declared here in declaration order. Each is labeled with the
     * snake_case form of its field name, so pageBgColor appears as page_bg_color, and wrapped in
     * single quotes. An unset field prints as 'null'. Subclasses override this and print their own
     * selection of fields.
     */
    @Override
    public String toString() {
        return "DefaultPageSkinProp{" +
                "statusbar_text_hue_mode='" + statusbarTextHueMode + '\'' +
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
                ", card_bg_color='" + cardBgColor + '\'' +
                ", no_data_icon_img='" + noDataIconImg + '\'' +
                ", no_data_text_color='" + noDataTextColor + '\'' +
                ", main_btn_color='" + mainBtnColor + '\'' +
                ", sub_btn_color='" + subBtnColor + '\'' +
                ", bottom_float_bg_color='" + bottomFloatBgColor + '\'' +
                ", head_tab_select_text_color='" + headTabSelectTextColor + '\'' +
                ", head_tab_normal_text_color='" + headTabNormalTextColor + '\'' +
                ", page_title_divider_bg_color='" + pageTitleDividerBgColor + '\'' +
                '}';
    }
}
