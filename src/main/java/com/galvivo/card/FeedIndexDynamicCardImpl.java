/*
 * Renders one home-feed topic as a titled card whose body is chosen by the topic's style and
 * filled page by page from the drama API. bindData reads the topic, builds one body container (a
 * grid, a horizontal scroll row or a carousel) inside the header's wrapper layout and sets
 * pageSize. onRefresh then fetches the current page of the topic's comma-separated id list, and
 * onSuccess switches on the same style to call the matching fill method. The refresh button
 * advances page and fetches again, and the more buttons open the full topic list. An optional
 * listener hears of each response that carries a list.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.module.feed.ActivityTopicMovieList;
import com.galvivo.request.net.data.ConfigIndexTopics;
import com.galvivo.request.net.data.RespDrama;
import com.galvivo.request.utils.ConfigDefaults;
import com.galvivo.request.utils.DramaApi;
import com.galvivo.request.utils.RequestCallback;
import com.galvivo.views.widgets.CustomGridView;

import app.common.LayoutModeHelper;
import app.common.RefreshListener;

public class FeedIndexDynamicCardImpl extends AbsCardItemView implements View.OnClickListener, RefreshListener {

    /**
     * Views looked up from the inflated layout in onViewInflated; bindData and setMoreStyle read
     * them, so inflation has to come first.
     */
    private HeaderViews header;
    /**
     * Items requested per fetch; for pad mode and grid styles bindData replaces the default 6 with
     * columns times the topic's maxLines, while phone styles 3 to 6 keep 6.
     */
    private int pageSize = 6;
    /**
     * 1-based page index, advanced by the refresh button and reset to 1 in onRefresh once it
     * passes the last page.
     */
    private int page = 1;
    private String configKey;
    /**
     * Topic set by bindData; while it is null or has no ids, onRefresh does nothing.
     */
    private ConfigIndexTopics.TopicListBean topicBean;
    /**
     * bindData creates only the container its style needs (gridView, scrollContent or
     * carouselCard), and the fill method chosen for the same style expects that one to exist.
     */
    private CustomGridView gridView;
    private LinearLayout scrollContent;
    private FeedIndexDynamicItemViewCard4 carouselCard;
    public OnDynamicDataLoadListener dataLoadListener;
    /**
     * True while a fetch is outstanding; refresh clicks are ignored meanwhile, so one fetch cannot
     * advance page twice.
     */
    private boolean loading = false;
    /**
     * Last response received, so onRefresh hides the card only when there is no earlier successful
     * result left on screen.
     */
    private RespDrama lastResponse = null;

    /**
     * Rebuilds the grid for styles 0 to 2 with one item view per drama, choosing the item layout
     * by style; any other style falls back to Card0.
     */
    private void fillGridCards(RespDrama.DataBean data) {
        gridView.removeAllViews();
        for (int index = 0; index < data.getList().size(); index++) {
            AbsCardItemView itemView;
            switch (topicBean.getStyle()) {
                case 0:
                default:
                    itemView = new FeedIndexDynamicItemViewCard0(getContext());
                    break;
                case 1:
                    itemView = new FeedIndexDynamicItemViewCard1(getContext());
                    break;
                case 2:
                    itemView = new FeedIndexDynamicItemViewCard2(getContext());
                    break;
            }
            gridView.addView(itemView);
            itemView.bindData(new CardItemData(data.getList().get(index)));
        }
    }

    /**
     * Pad variant: it resets the column count from LayoutModeHelper on every fill, so the grid
     * follows the current setting, and picks horizontal or vertical pad items by
     * ConfigDefaults.isNewStyle.
     */
    private void fillPadCards(RespDrama.DataBean data) {
        gridView.removeAllViews();
        gridView.setRawCount(LayoutModeHelper.getInstance().getGridColumns());
        for (int index = 0; index < data.getList().size(); index++) {
            AbsCardItemView itemView;
            if (ConfigDefaults.isNewStyle()) {
                itemView = new FeedIndexDynamicItemViewCardForPadHor(getContext());
            } else {
                itemView = new FeedIndexDynamicItemViewCardForPadVer(getContext());
            }
            gridView.addView(itemView);
            itemView.bindData(new CardItemData(data.getList().get(index)));
        }
    }

    /**
     * Fills the scroll row for styles 3 and 4: style 3 adds portrait items 140 * density wide,
     * style 4 adds horizontal items 170 * density wide, each matching the row height.
     */
    private void fillHorizontalCards(RespDrama.DataBean data) {
        scrollContent.removeAllViews();
        for (int index = 0; index < data.getList().size(); index++) {
            MovieItemCardImpl itemView;
            if (topicBean.getStyle() == 3) {
                itemView = new MovieItemCardOfPortraitImpl(getContext());
            } else {
                itemView = new MovieItemCardOfHorizonImpl(getContext());
            }
            scrollContent.addView(itemView, new LinearLayout.LayoutParams(topicBean.getStyle() ==
                    3 ? 140 * density : 170 * density, ViewGroup.LayoutParams.MATCH_PARENT));
            itemView.bindData(new CardItemData(data.getList().get(index)));
        }
    }

    /**
     * Carousel styles hand the whole response to the carousel card, which creates its own page
     * views.
     */
    private void bindCarouselCard(RespDrama data) {
        carouselCard.bindData(new CardItemData(data));
    }

    public FeedIndexDynamicCardImpl(Context context) {
        super(context);
    }

    public FeedIndexDynamicCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedIndexDynamicCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.feed_grid_dynamic_card_impl;
    }

    @Override
    protected void onViewInflated(View view) {
        // Both more buttons share the same text; all three clicks go to onClick, which tells
        // refresh apart by its id.
        header = new HeaderViews(view);
        header.moreView.setText("查看更多");
        header.moreView2.setText("查看更多");
        header.moreView.setOnClickListener(this);
        header.moreView2.setOnClickListener(this);
        header.refreshView.setOnClickListener(this);
        // An initial fetch attempt; if topicBean is not bound yet, onRefresh stops at its guard
        // and nothing is requested.
        onRefresh();
    }

    @Override
    public void bindData(CardItemData data) {
        topicBean = (ConfigIndexTopics.TopicListBean) data.getData();

        // A null topic or an empty id list hides the card without building a body, and onRefresh's
        // matching guard keeps later refreshes from fetching.
        if (topicBean == null || topicBean.getList() == null || topicBean.getList().isEmpty()) {
            setVisibility(GONE);
            return;
        }

        header.titleView.setText(topicBean.getName());

        // Pad mode ignores the style and always builds a grid whose cell rate depends on
        // isNewStyle; for example 4 home columns and maxLines 2 give pageSize 8.
        if (LayoutModeHelper.getInstance().isCompatPad2()) {
            gridView = new CustomGridView(getContext());
            gridView.setClipChildren(false);
            gridView.setClipToPadding(false);
            gridView.setGridRate(ConfigDefaults.isNewStyle() ? 1.0f : 1.9f);
            gridView.setRawCount(LayoutModeHelper.getInstance().getGridColumns());
            pageSize = LayoutModeHelper.getInstance().getHomeColumns() * topicBean.getMaxLines();
            header.wrapperLayout.addView(gridView);
            setMoreStyle(false);
        } else {
            // Phone grid styles fix the column count and cell rate; for example style 0 with
            // maxLines 2 requests 3 * 2 = 6 items, exactly one 3x2 grid.
            switch (topicBean.getStyle()) {
                case 0:
                    gridView = new CustomGridView(getContext());
                    float rate = 1.8f;
                    gridView.setGridRate(rate);
                    gridView.setRawCount(3);
                    pageSize = 3 * topicBean.getMaxLines();
                    header.wrapperLayout.addView(gridView);
                    setMoreStyle(false);
                    break;
                case 1:
                    gridView = new CustomGridView(getContext());
                    gridView.setGridRate(1.26f);
                    gridView.setRawCount(2);
                    pageSize = 2 * topicBean.getMaxLines();
                    header.wrapperLayout.addView(gridView);
                    setMoreStyle(false);
                    break;
                case 2:
                    gridView = new CustomGridView(getContext());
                    gridView.setGridRate(0.82f);
                    gridView.setRawCount(2);
                    pageSize = 2 * topicBean.getMaxLines();
                    header.wrapperLayout.addView(gridView);
                    setMoreStyle(false);
                    break;
                case 3:
                case 4:
                    // Clipping is turned off down the chain so child content drawn past each
                    // container's bounds is not cut off; the negative side margins below let the
                    // row extend 10 * density past each side, and the 14 * density left padding
                    // indents the first item.
                    setClipToPadding(false);
                    setClipChildren(false);
                    scrollContent = new LinearLayout(getContext());
                    scrollContent.setOrientation(LinearLayout.HORIZONTAL);
                    scrollContent.setClipToPadding(false);
                    scrollContent.setClipChildren(false);
                    scrollContent.setPadding(14 * density, 0, 0, 0);
                    HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
                    scrollView.setClipToPadding(false);
                    scrollView.setClipChildren(false);
                    scrollView.setHorizontalScrollBarEnabled(false);
                    scrollView.addView(scrollContent, new FrameLayout.LayoutParams(FrameLayout
                            .LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    scrollView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
                    LinearLayout.LayoutParams horizontalParams = new LinearLayout.LayoutParams
                            (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                                    .WRAP_CONTENT);
                    horizontalParams.setMargins(-10 * density, 0, -10 * density, 0);
                    header.wrapperLayout.addView(scrollView, horizontalParams);
                    setMoreStyle(true);
                    break;
                case 5:
                case 6:
                    setClipToPadding(false);
                    setClipChildren(false);
                    carouselCard = new FeedIndexDynamicItemViewCard4(getContext());
                    carouselCard.setClipToPadding(false);
                    carouselCard.setClipChildren(false);
                    // Style 6 gives horizontal carousel pages and style 5 portrait ones; the style
                    // is set here, before any data is bound to the carousel.
                    carouselCard.setCardStyle(topicBean.getStyle() == 6);
                    LinearLayout.LayoutParams carouselParams = new LinearLayout.LayoutParams
                            (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                                    .WRAP_CONTENT);
                    carouselParams.setMargins(-10 * density, 0, -10 * density, 0);
                    header.wrapperLayout.addView(carouselCard, carouselParams);
                    setMoreStyle(true);
                    break;
                // Any other style hides the card, and returning skips the final
                // setVisibility(VISIBLE).
                default:
                    setVisibility(GONE);
                    return;
            }
        }

        setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Each refresh click moves to the next page; onRefresh turns a page past the last one back
        // into page 1.
        if (v.getId() == R.id.tv_refresh) {
            if (loading) {
                return;
            }
            page += 1;
            onRefresh();
        } else {
            // With a config key the list screen is opened by key, otherwise by passing the topic
            // itself.
            if (!TextUtils.isEmpty(configKey)) {
                ActivityTopicMovieList.startWithConfigKey(getContext(), configKey, topicBean.getName());
            } else {
                ActivityTopicMovieList.start(getContext(), topicBean, topicBean.getName());
            }
        }
    }

    @Override
    public void onRefresh() {
        // Same guard as bindData, so a call before binding or for a topic with no ids does
        // nothing.
        if (topicBean == null || topicBean.getList() == null || topicBean.getList().isEmpty()) {
            return;
        }

        if (topicBean.getList() != null) {
            // wrap back to the first page once past the last one
            int total = topicBean.getList().split(",").length;
            // Ceiling division of the id count by pageSize: 7 ids with pageSize 6 give 1 + 1 = 2
            // pages, so page 3 becomes 1.
            int pageCount = (total / pageSize) + (total % pageSize == 0 ? 0 : 1);
            if (page > pageCount) {
                page = 1;
            }
        } else {
            page = 1;
        }
        loading = true;
        // The card is hidden during the fetch only when there is no earlier successful response;
        // otherwise the old items stay visible until they are replaced.
        if (lastResponse == null || lastResponse.getCode() != 200 || lastResponse.getData() == null) {
            setVisibility(GONE);
        }

        DramaApi.getInstance().fetchDramaPage(page, pageSize, topicBean.getList(), "", new RequestCallback<RespDrama>() {
            @Override
            public void onError(@NonNull Throwable e) {
                // A failed fetch hides the card even if items were shown, and clears loading so
                // refresh clicks work again.
                super.onError(e);
                setVisibility(GONE);
                loading = false;
            }

            @Override
            public void onSuccess(RespDrama response) {
                super.onSuccess(response);
                // loading is cleared and lastResponse stored before the null checks, so an empty
                // response still ends the fetch while leaving the visibility as it was.
                lastResponse = response;
                loading = false;
                if (response == null || response.getData() == null || response.getData().getList() == null) {
                    return;
                }
                // The listener is told before the views are filled, and only for responses that
                // carried a list.
                if (dataLoadListener != null) {
                    dataLoadListener.onDynamicDataLoaded(lastResponse);
                }
                if (LayoutModeHelper.getInstance().isCompatPad2()) {
                    fillPadCards(response.getData());
                } else {
                    // This switch mirrors the one in bindData, so each fill method finds the
                    // container built for its style.
                    switch (topicBean.getStyle()) {
                        case 0:
                        case 1:
                        case 2:
                            fillGridCards(response.getData());
                            break;
                        case 3:
                        case 4:
                            fillHorizontalCards(response.getData());
                            break;
                        case 5:
                        case 6:
                            bindCarouselCard(response);
                            // Asks for a new layout pass after the carousel's data changes.
                            requestLayout();
                            break;
                    }
                }
                setVisibility(VISIBLE);
            }
        });
    }

    public void setConfigKey(String configKey) {
        this.configKey = configKey;
    }

    /**
     * true shows only the second more button beside the title and hides refresh, as the scroll and
     * carousel styles use; false shows the first more button together with refresh, as the grids
     * use.
     */
    protected void setMoreStyle(boolean showOnTitleRight) {
        header.moreView.setVisibility(showOnTitleRight ? GONE : VISIBLE);
        header.refreshView.setVisibility(showOnTitleRight ? GONE : VISIBLE);
        header.moreView2.setVisibility(showOnTitleRight ? VISIBLE : GONE);
    }

    public void setOnDynamicDataLoadListener(OnDynamicDataLoadListener l) {
        this.dataLoadListener = l;
    }

    /**
     * Receives every response that carried a list, before the card fills its views.
     */
    public interface OnDynamicDataLoadListener {
        void onDynamicDataLoaded(RespDrama data);
    }

    /**
     * Header and body views looked up once from the inflated layout.
     */
    static class HeaderViews {
        TextView titleView;
        TextView moreView;
        TextView moreView2;
        TextView refreshView;
        FrameLayout wrapperLayout;

        HeaderViews(View source) {
            this.titleView = source.findViewById(R.id.tv_title);
            this.moreView = source.findViewById(R.id.tv_more);
            this.moreView2 = source.findViewById(R.id.tv_more_2);
            this.refreshView = source.findViewById(R.id.tv_refresh);
            this.wrapperLayout = source.findViewById(R.id.layout_wrapper);
        }
    }
}
