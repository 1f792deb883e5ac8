package com.galvivo.adapter.core;

import android.content.Context;

/**
 * 卡片工厂：按卡片类型创建列表行视图。P 为卡片绑定的数据类型，V 为 createCard 返回的卡片类型。
 * 未知类型应返回空卡片（EmptyCardImpl），不返回 null。
 */
public interface CardFactory<P, V extends CardView2> {

    /**
     * 创建一张卡片（RecyclerAdapter、轮播等不区分布局模式的地方使用）。
     */
    V createCard(Context context, int cardType);

    /**
     * 创建一张列表卡片；第三个参数由调用方决定含义（RecyclerListAdapter 传入是否在加载中，
     * CardViewFactory 的 800 类型当作自定义界面标志）。
     */
    AbsCardItemView createCardView(Context context, int cardType, boolean flag);
}
