package com.galvivo.module.player;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.card.MovieExtraCardImpl;
import com.galvivo.card.MovieRoomInfoCardImpl;
import com.galvivo.card.MovieTagsCardImpl;
import com.galvivo.module.player.episode_pager.EpisodeListLayout;
import com.galvivo.request.utils.PageCacheConfigManager;
import com.galvivo.user.UserProvider;
import com.galvivo.views.DetailTopScrollTextView;
import com.galvivo.views.view_pager.PagerListLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.home.ui.CardViewFactory;

import app.ads.MaxAdsManager;

import player.screen.UserManager;

/**
 * Detail tab of the movie room: a cached header with info, tag, episode, extra and ad cards above
 * a three-column recommendation grid.
 */
public class MovieRoomDetailPager extends PagerListLayout {

    private View headerView;
    private HeaderViews headerViews;
    private CardItemData card;

    public MovieRoomDetailPager(Context context) {
        super(context);
    }

    public MovieRoomDetailPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieRoomDetailPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isHeaderEnabled() {
        return true;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public boolean isCacheEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.movie_detail_pager;
    }

    @Override
    public String getRequestUrl() {
        return "api/ex/v3/security/drama/recommend";
    }

    @Override
    public int getPageSize() {
        // A page size of 9 fills three full rows of the three-column grid.
        return 9;
    }

    @Override
    public void initViews() {
        // Nested scrolling is turned off so that the top tip view, not the list, follows the
        // scrolling.
        listViews.recyclerView.setNestedScrollingEnabled(false);

        DetailTopScrollTextView topTipView = (DetailTopScrollTextView) findViewById(R.id.top_tip_view);
        topTipView.setRecyclerView(listViews.recyclerView);
    }

    @Override
    public CardFactory getCardFactory() {
        return CardViewFactory.getInstance();
    }

    @Override
    public void onLoadFinished() {

    }

    private String getMovieId() {
        // card is never assigned in this class, so calling this throws unless card is set
        // elsewhere first.
        String movieId = String.valueOf(card.getData());
        return movieId;
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();
        // The recommendation is keyed by the video held in UserManager, not by this page's card.
        params.put("id", UserManager.getInstance().videoInfo.getVideoId());
        return params;
    }

    @Override
    public Map<String, String> getHeaderParams() {
        // Sends headers that force a network fetch, which fits with isCacheEnabled returning
        // false.
        return PageCacheConfigManager.getForceNetworkHeaders();
    }

    @Override
    public View getHeaderView() {
        return getHeaderLayout();
    }

    @Override
    public List<CardItemData> buildCards(String response) {
        List<CardItemData> cards = new ArrayList<>();
        return cards;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(getContext(), 3);
    }

    public View getHeaderLayout() {
        if (headerView == null) {
            headerView = LayoutInflater.from(getContext())
                    .inflate(R.layout.movie_room_detail_pager_header, null);
            // The holder and its ad load are created only once, together with the cached header.
            headerViews = new HeaderViews(headerView);
        }
        return headerView;
    }

    class HeaderViews {
        MovieRoomInfoCardImpl infoCard;
        MovieTagsCardImpl tagsCard;
        EpisodeListLayout episodeList;
        MovieExtraCardImpl extraCard;
        ViewGroup adContainer;
        TextView titleView;

        HeaderViews(View view) {
            infoCard = view.findViewById(R.id.movie_info_card);
            tagsCard = view.findViewById(R.id.movie_tag_card);
            episodeList = view.findViewById(R.id.movie_episode_card);
            extraCard = view.findViewById(R.id.movie_extra_card);
            adContainer = view.findViewById(R.id.ad_feed_content);
            titleView = view.findViewById(R.id.tv_title);

            // The context must be an Activity, otherwise this cast throws while the header is
            // built.
            MaxAdsManager.getInstance().loadPlayPageFeedAd((Activity) getContext(), adContainer);
        }
    }

    public void hideUnownedCards() {// hides source and episode cards unless the current user created the room
        // Runs only after getHeaderLayout, since headerView is null before that. IDs are compared
        // with !=, which is a value comparison for primitives but an identity comparison for boxed
        // types.
        if (UserManager.getInstance().getRoomInfo().getCreatorId() != UserProvider.getInstance().getUser().getUserId()) {
            headerView.findViewById(R.id.movie_info_card)
                    .findViewById(R.id.source_recycler_view).setVisibility(View.GONE);
            headerView.findViewById(R.id.movie_info_card)
                    .findViewById(R.id.tv_source_title).setVisibility(View.GONE);
            headerView.findViewById(R.id.movie_episode_card).setVisibility(View.GONE);
        }
    }
}
