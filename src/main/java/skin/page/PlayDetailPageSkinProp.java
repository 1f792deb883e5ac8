/*
 * Holds playback detail page skin values: the inherited page settings plus icons for the danmu
 * open and close, collect normal and select, share, download, casting and room buttons. It also
 * holds colors for the danmu and comment inputs, the comment tabs, replies, the reply nickname and
 * the dividers.
 */
package skin.page;

/**
 * 播放页皮肤属性类
 * 继承自默认页面属性
 */
public class PlayDetailPageSkinProp extends DefaultPageSkinProp{

    ///打开弹幕按钮
    public String danmuOpenBtnImg;
    ///关闭弹幕按钮
    public String danmuCloseBtnImg;
    ///收藏未收藏按钮
    public String collectNormalBtnImg;
    ///收藏收藏按钮
    public String collectSelectBtnImg;
    ///分享按钮
    public String shareBtnImg;
    ///下载按钮
    public String downloadBtnImg;
    ///投屏按钮
    public String castingBtnImg;
    ///room按钮
    public String roomBtnImg;
    ///弹幕输入框背景色
    public String danmuInputBgColor;
    ///评论标签正常背景色
    public String commentTabNormalBgColor;
    ///评论标签选中背景色
    public String commentTabSelectBgColor;
    ///评论回复背景色
    public String commentReplyBgColor;
    ///评论输入框背景色
    public String commentInputBgColor;
    ///评论回复昵称文字色
    public String commentReplyNikenameTextColor;
    ///分割线颜色
    public String dividerBgColor;

    ///评论输入图标
    public String commentInputIconImg;

    /**
     * Prints all 16 fields declared here and no inherited ones. comment_input_icon_img comes
     * before comment_reply_nikename_text_color, which differs from the declaration order.
     */
    @Override
    public String toString() {
        return "PlayDetailPageSkinProp{" +
                "danmu_open_btn_img='" + danmuOpenBtnImg + '\'' +
                ", danmu_close_btn_img='" + danmuCloseBtnImg + '\'' +
                ", collect_normal_btn_img='" + collectNormalBtnImg + '\'' +
                ", collect_select_btn_img='" + collectSelectBtnImg + '\'' +
                ", share_btn_img='" + shareBtnImg + '\'' +
                ", download_btn_img='" + downloadBtnImg + '\'' +
                ", casting_btn_img='" + castingBtnImg + '\'' +
                ", room_btn_img='" + roomBtnImg + '\'' +
                ", danmu_input_bg_color='" + danmuInputBgColor + '\'' +
                ", comment_tab_normal_bg_color='" + commentTabNormalBgColor + '\'' +
                ", comment_tab_select_bg_color='" + commentTabSelectBgColor + '\'' +
                ", comment_reply_bg_color='" + commentReplyBgColor + '\'' +
                ", comment_input_bg_color='" + commentInputBgColor + '\'' +
                ", comment_input_icon_img='" + commentInputIconImg + '\'' +
                ", comment_reply_nikename_text_color='" + commentReplyNikenameTextColor + '\'' +
                ", divider_bg_color='" + dividerBgColor + '\'' +
                '}';
    }
}
