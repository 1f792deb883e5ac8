package com.galvivo.module.web;

/**
 * 网页里嗅探到的一个视频链接：VideoSniffer 填写，PopLayout/PopView 显示成右侧的弹出条。
 */
public class PopItemData {

    /** 链接对应的文件名（IThunderProvider.getUrlName） */
    public String name;

    /** 弹出条上显示的标题 */
    public String title;

    /** 文件类型，非空时弹出条显示类型标签 */
    public String fileType;

    /** 嗅探时的来源页（Referer） */
    public String referer;

    /** 嗅探时所在页面的地址 */
    public String pageUrl;
}
