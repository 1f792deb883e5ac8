package com.galvivo.views.scroll_text;

/**
 * 滚动文字条的一行：text 可带 HTML（ScrollItemFlowView 用 Html.fromHtml 显示），
 * click 是点击时交给调用方的附加数据（如配置里的跳转地址），可为空。
 */
public class ScrollItem {

    public String text;

    public Object click;

    public ScrollItem(String text) {
        this(text, null);
    }

    public ScrollItem(String text, Object click) {
        this.text = text;
        this.click = click;
    }
}
