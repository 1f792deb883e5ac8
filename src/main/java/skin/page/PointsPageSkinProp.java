/*
 * Holds points page skin values: the inherited page settings plus a reward card icon and colors, a
 * number color, a reward icon and a second bottom float color.
 */
package skin.page;

/**
 * 积分页面皮肤属性
 * 继承自默认页面属性
 */
public class PointsPageSkinProp extends DefaultPageSkinProp {

    ///奖励卡片图标
    public String rewardCardIconImg;
    ///奖励积分文字色
    public String numTextColor;
    ///奖励按钮文字色
    public String rewardCardBtnTextColor;
    ///奖励按钮背景色
    public String rewardCardBtnBgColor;
    ///奖励卡片副文字色
    public String rewardCardSubTextColor;
    ///奖励图标
    public String rewardIconImg;

    public String bottomFloatBgColor2;

    /**
     * Prints the six reward fields and the inherited bottom_float_bg_color, not
     * bottomFloatBgColor2.
     */
    @Override
    public String toString() {
        return "PointsPageSkinProp{" +
                "reward_card_icon_img='" + rewardCardIconImg + '\'' +
                "num_text_color='" + numTextColor + '\'' +
                "reward_card_btn_bg_color='" + rewardCardBtnBgColor + '\'' +
                "reward_card_btn_text_color='" + rewardCardBtnTextColor + '\'' +
                "reward_card_sub_text_color='" + rewardCardSubTextColor + '\'' +
                "reward_icon_img='" + rewardIconImg + '\'' +
                "bottom_float_bg_color='" + bottomFloatBgColor + '\'' +
                '}';
    }
}
