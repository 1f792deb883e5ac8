/*
 * Builds a single page of the dynamic card pager. initView inflates a linear container, adds a
 * PagerCardView to it and turns off child clipping on the page's views. setPagerTag wraps the
 * tag's object in CardItemData and binds it to the card, and onRefresh forwards to the card. Both
 * dereference cardView, which only initView creates, so initView has to run first.
 */
package com.galvivo.views.dynamic_card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.card.FeedIndexDynamicCardImpl;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.view_pager.PagerLayout;

import app.common.RefreshListener;

import utils.CarouselUtils;

/**
 * 首页动态卡片
 */

public class DynamicCardPagerView extends PagerLayout implements RefreshListener {

    private ContentViewHolder viewHolder;
    private PagerCardView cardView;

    public DynamicCardPagerView(@NonNull Context context) {
        super(context);
    }

    public DynamicCardPagerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicCardPagerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.simple_linear_layout;
    }

    @Override
    protected void initView(View layoutView) {
        viewHolder = new ContentViewHolder(layoutView);

        // One card per page; it is the only child this page adds to the container.
        cardView = new PagerCardView(getContext());
        viewHolder.contentLayout.addView(cardView);

        // Applies clearClipChildren to each view that CarouselUtils.forEachView visits from this
        // page.
        CarouselUtils.forEachView(DynamicCardPagerView.this, view -> {
            clearClipChildren(view);
        });
    }

    @Override
    public void onRefresh() {
        cardView.onRefresh();
    }

    @Override
    public void setPagerTag(@NonNull PagerTag pagerTag) {
        // The base stores the tag before the card is bound.
        super.setPagerTag(pagerTag);

        // In the host, pagerTag.obj is the topic bean, so the card renders that topic.
        CardItemData cardItemData = new CardItemData(pagerTag.obj);
        cardView.bindData(cardItemData);
    }

    /**
     * Views that are not ViewGroups are left unchanged.
     */
    private static void clearClipChildren(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            viewGroup.setClipChildren(false);
            viewGroup.setClipChildren(false);
        }
    }

    /**
     * Reuses the feed dynamic card with a page-specific layout. setMoreStyle has an empty body, so
     * changes to the empty state do not restyle anything here.
     */
    public class PagerCardView extends FeedIndexDynamicCardImpl {

        public PagerCardView(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.dynamic_card_pager_view_content;
        }

        @Override
        protected void setMoreStyle(boolean isEmpty) {

        }
    }

    /**
     * Finds the container that receives the card.
     */
    static class ContentViewHolder {

        LinearLayout contentLayout;

        ContentViewHolder(@NonNull View rootView) {
            contentLayout = (LinearLayout) rootView.findViewById(R.id.layout_content);
        }
    }
}
