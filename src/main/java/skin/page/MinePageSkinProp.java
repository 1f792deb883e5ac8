/*
 * Holds mine page skin values: the inherited page settings plus icon names for the setting, scan,
 * message, download, collect, share, feedback, next and history buttons. It also holds a points
 * card's background image and its title, points and button colors, and the VIP gradient colors and
 * icon.
 */
package skin.page;

/**
 * 我的页面皮肤属性
 * 继承自默认页面属性
 */
public class MinePageSkinProp extends DefaultPageSkinProp {

    ///设置按钮
    public String settingBtnImgurl;
    ///扫码按钮
    public String scanBtnImgurl;
    ///消息按钮
    public String messageBtnImgurl;
    ///下载按钮
    public String downloadBtnImgurl;
    ///收藏按钮
    public String collectBtnImgurl;
    ///分享按钮
    public String shareBtnImgurl;
    ///反馈按钮
    public String feedbackBtnImgurl;

    ///积分卡片入口列表 背景图
    public String pointsCardBgImg;
    ///进入下一页按钮
    public String nextBtnImg;
    ///播放历史按钮
    public String mineHistoryBtnImg;
    ///积分卡片入口列表 标题文字
    public String pointsCardTitleTextColor;
    ///积分卡片入口列表 积分文字
    public String pointsCardPointsTextColor;
    ///积分卡片入口列表 按钮背景
    public String pointsCardBtnBgColor;
    ///积分卡片入口列表 按钮背景文字
    public String pointsCardBtnTextColor;
    ///VIP等级渐变 开始颜色
    public String vipBgGradientStart;
    ///VIP等级渐变 结束颜色
    public String vipBgGradientEnd;
    ///VIP等级图标
    public String vipIconImg;

    /**
     * Prints each of the 17 fields declared here in declaration order and none of the inherited
     * page fields. Inherited values such as page_bg_color therefore never show up in this output.
     */
    @Override
    public String toString() {
        return "MinePageSkinProp{" +
                "setting_btn_imgurl='" + settingBtnImgurl + '\'' +
                ", scan_btn_imgurl='" + scanBtnImgurl + '\'' +
                ", message_btn_imgurl='" + messageBtnImgurl + '\'' +
                ", download_btn_imgurl='" + downloadBtnImgurl + '\'' +
                ", collect_btn_imgurl='" + collectBtnImgurl + '\'' +
                ", share_btn_imgurl='" + shareBtnImgurl + '\'' +
                ", feedback_btn_imgurl='" + feedbackBtnImgurl + '\'' +
                ", points_card_bg_img='" + pointsCardBgImg + '\'' +
                ", next_btn_img='" + nextBtnImg + '\'' +
                ", mine_history_btn_img='" + mineHistoryBtnImg + '\'' +
                ", points_card_title_text_color='" + pointsCardTitleTextColor + '\'' +
                ", points_card_points_text_color='" + pointsCardPointsTextColor + '\'' +
                ", points_card_btn_bg_color='" + pointsCardBtnBgColor + '\'' +
                ", points_card_btn_text_color='" + pointsCardBtnTextColor + '\'' +
                ", vip_bg_gradient_start='" + vipBgGradientStart + '\'' +
                ", vip_bg_gradient_end='" + vipBgGradientEnd + '\'' +
                ", vip_icon_img='" + vipIconImg + '\'' +
                '}';
    }

}
