/*
 * Hooks a host supplies to the carousel view: one abstract factory that builds each card view,
 * plus empty click, scroll and selection callbacks that subclasses override as needed.
 */
package com.galvivo.views.carousel;

import android.view.View;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.CardView2;

public abstract class CarouselCallback {

    /**
     * 创建卡片
     */
    protected abstract CardView2 createCardView(CardItemData cardData);

    /**
     * 卡片事件
     */
    protected void onCardClick(int position, Object pageData) {
    }

    /**
     * 轮播位置变化
     */
    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * 当前选中卡片
     */
    protected void onCardSelected(View cardView, CardItemData cardData) {
    }
}
