/*
 * Shows one home-feed section card. bindData reads a SectionsCardInfo, sets the header title and
 * "more" button, and builds a content view for the card style: a grid for styles 1–3, a horizontal
 * scroll row for 4–5, or a feed card for 6–7. That view goes below the title and replaces any
 * earlier one. onRefresh then fetches up to maxCount movies from cardInfo and fills whichever view
 * bindData built, so it relies on bindData having run for the same style. onViewInflated wires the
 * header and calls onRefresh, which returns early while cardInfo is still unset; refresh()
 * reapplies skin colours to the more button.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.module.feed.ActivityMoreMovieList;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.SectionsCardInfo;
import com.galvivo.views.widgets.CustomGridView;
import com.galvivo.views.widgets.TextDrawableView;

import java.util.List;

import app.common.AppContext;
import app.common.LayoutModeHelper;
import app.common.RefreshListener;

import listener.DataLoadListener;

import app.skin2.SkinManager;

public class MovieDynamicCardImpl extends AbsCardItemView implements View.OnClickListener , RefreshListener, DataLoadListener {
    /**
     * Section from the last bindData; null until then, and every fill method reads its style and
     * lists.
     */
    private SectionsCardInfo cardInfo;
    /**
     * Only one of gridView, feedCard and linearContainer matches the current style, and only after
     * bindData created it for that style.
     */
    private CustomGridView gridView;
    private FeedIndexDynamicItemViewCard4 feedCard;
    private HeaderViews headerViews;
    /**
     * Movie count passed to getMovieList; bindData resets it to maxRow times the columns of the
     * chosen style.
     */
    private int maxCount = 5;
    private LinearLayout linearContainer;
    /**
     * View currently attached under the title, kept so addToLayout can detach it before attaching
     * a replacement.
     */
    private View contentView;
    /**
     * Starts at 1 and grows by one on each refresh click that loading does not block.
     */
    private int refreshIndex = 1;
    /**
     * While true, refresh clicks are ignored.
     */
    private boolean loading = false;

    public MovieDynamicCardImpl(Context context) {
        super(context);
    }

    public  MovieDynamicCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieDynamicCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.movie_grid_dynamic_card_impl;
    }

    public void setOnDynamicDataLoadListener(DynamicDataLoadListener listener) {

    }

    /**
     * Adds view to the root RelativeLayout below tv_title, replacing contentView; a null view
     * leaves the layout and contentView unchanged.
     */
    private void addToLayout(View view) {
        if (view == null) {
            return;
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        params.addRule(RelativeLayout.BELOW, R.id.tv_title);
        // Spacing scales with density, e.g. density 3 gives an 18px top margin and a 30px side
        // gap.
        params.topMargin = 6 * density;

        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            group.setClipChildren(false);
            group.setClipToPadding(false);
        }

        int gapSize = 10 * density;

        // A grid gets the side gap as layout margins, while other views get it as padding and keep
        // their own top and bottom padding.
        if (view instanceof CustomGridView) {
            params.leftMargin = gapSize;
            params.rightMargin = gapSize;
        } else {
            view.setPadding(gapSize, view.getPaddingTop(), gapSize, view.getPaddingBottom());
        }

        if (contentView != null) {
            headerViews.rootLayout.removeView(contentView);
        }

        contentView = view;

        headerViews.rootLayout.addView(view, params);
    }

    private void fillFeedCard(List<DramaBean> data) {
        feedCard.bindData(new CardItemData(data));
    }

    @Override
    public void bindData(CardItemData item) {
        // item.getData() must be a SectionsCardInfo, or this cast throws.
        cardInfo = (SectionsCardInfo) item.getData();

        // No section or an empty vod list hides the whole card and skips the header setup.
        if (cardInfo == null || cardInfo.getVodList() == null || cardInfo.getVodList().isEmpty()) {
            setVisibility(GONE);

            return;
        }

        if (cardInfo.showArrow()) {
            String moreText = cardInfo.getMoreText();

            // An empty moreText keeps the button's current label.
            if (!TextUtils.isEmpty(moreText)) {
                headerViews.moreButton.setText(moreText);
            }

            headerViews.moreButton.setOnClickListener(this);
        } else {
            headerViews.moreButton.setVisibility(GONE);
        }

        headerViews.titleView.setText(cardInfo.getSectionName());

        // Each style creates and attaches a fresh content view, which replaces any view attached
        // by an earlier bind.
        switch (cardInfo.getCardStyle()) {
            case 1:
                gridView = new CustomGridView(getContext());
                gridView.setGridRate(1.6f);
                gridView.setRawCount(3);

                // Three columns per row, e.g. maxRow 2 allows 6 movies.
                maxCount = cardInfo.getMaxRow() * 3;

                addToLayout(gridView);

                break;

            case 2:
                gridView = new CustomGridView(getContext());
                gridView.setGridRate(1.15f);
                gridView.setRawCount(2);

                maxCount = cardInfo.getMaxRow() * 2;
                addToLayout(gridView);

                break;

            case 3:
                gridView = new CustomGridView(getContext());
                gridView.setGridRate(0.73f);
                gridView.setRawCount(2);

                maxCount = cardInfo.getMaxRow() * 2;
                addToLayout(gridView);

                break;

            case 4:
            case 5:
                // Clipping is turned off on this card and on the new views so children can draw
                // outside their bounds.
                setClipToPadding(false);
                setClipChildren(false);

                linearContainer = new LinearLayout(getContext());
                linearContainer.setOrientation(LinearLayout.HORIZONTAL);
                linearContainer.setClipToPadding(false);
                linearContainer.setClipChildren(false);

                // The compat pad layout fits six items per row instead of five, e.g. maxRow 2
                // gives 12 rather than 10.
                if (LayoutModeHelper.getInstance().isCompatPad2()) {
                    maxCount = cardInfo.getMaxRow() * 6;
                } else {
                    maxCount = cardInfo.getMaxRow() * 5;
                }

                HorizontalScrollView hScrollView = new HorizontalScrollView(getContext());
                hScrollView.setClipToPadding(false);
                hScrollView.setClipChildren(false);
                hScrollView.setHorizontalScrollBarEnabled(false);
                hScrollView.addView(linearContainer, new HorizontalScrollView.LayoutParams(HorizontalScrollView.LayoutParams.MATCH_PARENT, HorizontalScrollView.LayoutParams.WRAP_CONTENT));

                hScrollView.setOverScrollMode(OVER_SCROLL_ALWAYS);

                addToLayout(hScrollView);

                break;

            case 6:
            case 7:
                setClipToPadding(false);
                setClipChildren(false);

                feedCard = new FeedIndexDynamicItemViewCard4(getContext());
                feedCard.setClipToPadding(false);
                feedCard.setClipChildren(false);
                // Only style 7 passes true to the feed card.
                feedCard.setCardStyle(cardInfo.getCardStyle() == 7);

                LinearLayout.LayoutParams feedCardParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                feedCardParams.setMargins(-density * 10, 0, -density * 10, 0);

                addToLayout(feedCard);

                break;

            default:
                // An unknown style hides the card without calling addToLayout, so any content view
                // from an earlier bind stays attached.
                setVisibility(GONE);

                return;
        }

        // The new content view stays empty until onRefresh fills it.
        setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Refresh clicks bump refreshIndex and refill; any other registered view, i.e. moreView or
        // moreButton, opens the full list for this section.
        if (view.getId() == R.id.tv_refresh) {
            if (loading) {
                return;
            }

            refreshIndex += 1;

            onRefresh();

            return;
        }

        ActivityMoreMovieList.start(getContext(), cardInfo);
    }

    /**
     * Returns the default display's width in pixels, which fillRowCards uses to size cards on the
     * compat pad layout.
     */
    private int getScreenWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        return dm.widthPixels;
    }

    /**
     * Rebuilds the grid with one card per movie: style 2 uses Card1, style 3 uses Card2, and
     * anything else uses Card0. Each card is added to the grid before its data is bound.
     */
    private void fillGridCards(List<DramaBean> data) {
        gridView.removeAllViews();

        FeedIndexDynamicItemViewCard0 card;

        for (int i = 0; i < data.size(); i++) {
            switch (cardInfo.getCardStyle()) {
                case 2:
                    card = new FeedIndexDynamicItemViewCard1(getContext());
                    break;

                case 3:
                    card = new FeedIndexDynamicItemViewCard2(getContext());
                    break;

                default:
                    card = new FeedIndexDynamicItemViewCard0(getContext());
                    break;
            }

            gridView.addView(card);

            card.bindData(new CardItemData(data.get(i)));
        }
    }

    /**
     * Uses a single row when maxRow is 1 or there are at most five movies; otherwise it builds
     * five vertical columns.
     */
    private void fillRowCards(List<DramaBean> data, int maxRow) {
        // Width in dp for horizontal cards; on the compat pad layout half the screen minus 40px is
        // split into three and turned into dp, e.g. (1240 - 40) / 2 / 3 = 200 px, 100 dp at
        // density 2.
        int cardWidth = 170;

        if (LayoutModeHelper.getInstance().isCompatPad2()) {
            cardWidth = (getScreenWidth() - 40) / 2 / 3 / density;
        }

        int count = data.size();

        linearContainer.removeAllViews();

        // For example, 4 movies always form one row of 4 cards, whatever maxRow is.
        if (maxRow == 1 || count <= 5) {
            MovieItemCardImpl card;

            for (int i = 0; i < data.size(); i++) {
                if (cardInfo.getCardStyle() == 4) {
                    card = new MovieItemCardOfPortraitImpl(getContext());
                } else {
                    card = new MovieItemCardOfHorizonImpl(getContext());
                }

                // Portrait style 4 cards are a fixed 140 dp wide, while style 5 cards use
                // cardWidth; both are multiplied by density to get pixels.
                linearContainer.addView(card, new LinearLayout.LayoutParams(cardInfo.getCardStyle() == 4 ? 140 * density : cardWidth * density, LinearLayout.LayoutParams.MATCH_PARENT));

                card.bindData(new CardItemData(data.get(i)));
            }

            return;
        }

        // Rows needed at five per row, rounded up, e.g. 12 movies need 3.
        int row = count / 5;

        if (count % 5 != 0) {
            row += 1;
        }

        // maxRow is capped at the needed row count. For example, 8 movies with maxRow 3 give row
        // 2, so columns hold items 0–1, 2–3, 4–5 and 6–7, and the fifth column is empty.
        if (maxRow >= row) {
            maxRow = row;
        }

        // Five vertical columns, each holding up to maxRow consecutive items
        for (int i = 0; i < 5; i++) {
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.VERTICAL);

            int pos = i * maxRow;

            for (int j = pos; j < pos + maxRow; j++) {
                // Stops at the end of the list, so trailing columns can be empty; they are still
                // added to linearContainer.
                if (j > count - 1) {
                    break;
                }

                MovieItemCardImpl card;

                if (cardInfo.getCardStyle() == 4) {
                    card = new MovieItemCardOfPortraitImpl(getContext());
                } else {
                    card = new MovieItemCardOfHorizonImpl(getContext());
                }

                card.bindData(new CardItemData(data.get(j)));

                // Default portrait card width in dp outside the compat pad layout.
                int wid = 100;

                if (LayoutModeHelper.getInstance().isCompatPad2()) {
                    // Portrait width on the compat pad layout is half the screen minus 40px over
                    // five, in dp, e.g. (1240 - 40) / 2 / 5 = 120 px, 60 dp at density 2.
                    wid = (getScreenWidth() - 40) / 2 / 5 / density;
                }

                layout.addView(card, new LinearLayout.LayoutParams(cardInfo.getCardStyle() == 4 ? wid * density : cardWidth * density, LinearLayout.LayoutParams.MATCH_PARENT));
            }

            linearContainer.addView(layout);
        }
    }

    /**
     * Fills the content view that bindData built, using movies from
     * cardInfo.getMovieList(maxCount); it does nothing when there is no section or the vod or
     * movie list is empty.
     */
    @Override
    public void onRefresh() {
        if (cardInfo == null || cardInfo.getVodList() == null || cardInfo.getVodList().isEmpty()) {
            return;
        }

        List<DramaBean> movieList = cardInfo.getMovieList(maxCount);

        if (movieList == null || movieList.isEmpty()) {
            return;
        }

        switch (cardInfo.getCardStyle()) {
            case 1:
            case 2:
            case 3:
                fillGridCards(movieList);

                break;

            case 4:
            case 5:
                fillRowCards(movieList, cardInfo.getMaxRow());

                break;

            case 6:
            case 7:
                fillFeedCard(movieList);
                // The feed card's new data can change its height, so a new layout pass is
                // requested.
                requestLayout();

                break;
        }

        // For a style outside 1–7 nothing is filled, but the card is still made visible.
        setVisibility(VISIBLE);
    }

    /**
     * Applies the skin subtitle colour to both the text and the drawable of the more button.
     */
    @Override
    public void refresh() {
        int textColor = SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_home_subtitle_text_color);
        headerViews.moreButton.setDrawableColor(SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_home_subtitle_text_color));
        headerViews.moreButton.setTextColor(textColor);
    }

    @Override
    protected void onViewInflated(View view) {
        // The inflated root must be a RelativeLayout, because HeaderViews casts it and addToLayout
        // adds content into it.
        headerViews = new HeaderViews(view);
        headerViews.moreView.setText("更多");
        headerViews.moreButton.setText("更多");

        refresh();

        // moreButton gets its listener later, in bindData, and only when the section shows an
        // arrow.
        headerViews.moreView.setOnClickListener(this);
        headerViews.refreshView.setOnClickListener(this);

        onRefresh();
    }

    /**
     * true shows only moreButton; false shows moreView and refreshView and hides moreButton.
     */
    protected void setMoreStyle(boolean isMoreStyle) {
        headerViews.moreView.setVisibility(isMoreStyle ? GONE : VISIBLE);
        headerViews.refreshView.setVisibility(isMoreStyle ? GONE : VISIBLE);
        headerViews.moreButton.setVisibility(isMoreStyle ? VISIBLE : GONE);
    }

    /**
     * Holds the header children plus the inflated root itself, which receives the content view.
     */
    static class HeaderViews {
        TextView titleView, moreView, refreshView;
        TextDrawableView moreButton;
        RelativeLayout rootLayout;

        HeaderViews(View view) {
            titleView = (TextView) view.findViewById(R.id.tv_title);
            moreView = (TextView) view.findViewById(R.id.tv_more);
            moreButton = (TextDrawableView) view.findViewById(R.id.tv_more_2);
            refreshView = (TextView) view.findViewById(R.id.tv_refresh);

            rootLayout = (RelativeLayout) view;
        }
    }

    public interface DynamicDataLoadListener {
    }
}
