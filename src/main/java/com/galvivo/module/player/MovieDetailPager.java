/*
 * Shows one movie's detail page: a header with info, tags, episode list, extra card and a feed ad,
 * above a three-column grid of recommended dramas. bindHeaderItem sets the item whose position is
 * used as the movie id. It then renders the cached first page from PageCacheManager or requests
 * page 1 from the network. Results arrive as JSON through parseData or as protobuf through
 * parseProtoData, and both build cards of type 801. A first page fetched from the network as JSON
 * is cached under the same id.
 */
package com.galvivo.module.player;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.model.proto.ApiResultProto;
import com.dytiantang.one.R;
import com.google.protobuf.InvalidProtocolBufferException;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.card.MovieExtraCardImpl;
import com.galvivo.card.MovieInfoCardImpl;
import com.galvivo.card.MovieTagsCardImpl;
import com.galvivo.module.player.episode_pager.EpisodeListLayout;
import com.galvivo.request.net.data.BaseResp;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.RespDrama;
import com.galvivo.request.utils.PageCacheConfigManager;
import com.galvivo.request.utils.PageCacheManager;
import com.galvivo.views.DetailTopScrollTextView;
import com.galvivo.views.view_pager.PagerListLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.home.ui.CardViewFactory;

import app.ads.MaxAdsManager;

import app.network.HttpUtils;

import app.common.DramaParser;

public class MovieDetailPager extends PagerListLayout {

  private View headerLayout;
  private HeaderHolder headerHolder;

  public MovieDetailPager(Context context) {
    super(context);
  }

  public MovieDetailPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MovieDetailPager(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public int getPageSize() {
    // Nine items fill three rows of the three-column grid.
    return 9;
  }

  @Override
  public void onLoadFinished() {

  }

  @Override
  public void initView() {
    // Nested scrolling is turned off for the list, and the top tip view is handed the same
    // recycler view.
    listViews.recyclerView.setNestedScrollingEnabled(false);
    DetailTopScrollTextView topScrollTextView = (DetailTopScrollTextView) findViewById(R.id.top_tip_view);
    topScrollTextView.setRecyclerView(listViews.recyclerView);
  }

  @Override
  public int getLayoutId() {
    return R.layout.movie_detail_pager;
  }

  /**
   * Null until bindHeaderItem. getMovieId, the cache lookup and the cache write all read its
   * position.
   */
  private CardItemData headerItem;
  @Override
  public String getRequestUrl() {
    // The URL is fixed; the movie id travels in the request params.
    return "/api/proto/v5/drama/recommend";
  }

  private String getMovieId() {
    // loadMovieById binds the movie id as the item's position
    return String.valueOf(headerItem.getPosition());
  }

  @Override
  public Map<String, String> getRequestParams() {
    Map<String, String> textMap = new HashMap<>();
    textMap.put("id", getMovieId());
    return textMap;
  }

  @Override
  public Map<String, String> getHeaderParams() {
    return PageCacheConfigManager.getForceNetworkHeaders();
  }

  @Override
  public List<CardItemData> parseData(String bodyJson) {
    List<CardItemData> result = new ArrayList<>();
    // Without a header item, the JSON path returns no cards.
    if (headerItem != null) {
      BaseResp respHomeBase = new BaseResp(bodyJson);

      // Unsuccessful responses and responses without a list return early, so they are never
      // cached.
      if (!respHomeBase.isSuccess()) {
        return result;
      }
      RespDrama.DataBean respHomeBase1 = respHomeBase.getData(RespDrama.DataBean.class, true);
      if (respHomeBase1 == null || respHomeBase1.getList() == null) {
        return result;
      }
      for (DramaBean dramaBean : respHomeBase1.getList()) {
        result.add(new CardItemData(801, dramaBean));
      }
    }
    // the first page is cached per movie for the next visit
    if (listHelper.isLoadingFromNet() && listHelper.getPageIndex() == 1) {
      // Only a non-empty body is saved, keyed by the header item's position.
      if (!TextUtils.isEmpty(bodyJson)) {
        PageCacheManager.INSTANCE.saveDetailPageData(headerItem.getPosition(), bodyJson);
      }
    }
    return result;
  }

  @Override
  public List<CardItemData> parseProtoData(ApiResultProto.ApiResult result) throws InvalidProtocolBufferException {
    // On a success code the protobuf payload becomes cards; any other code is passed to the
    // parent's handling.
    if (HttpUtils.isSuccessCode((int) result.getCode())) {
      List<CardItemData> resultData = new ArrayList<>();
      List<DramaBean> data = DramaParser.parseDramaList(result.getData());
      for (DramaBean dramaBean : data) {
        resultData.add(new CardItemData(801, dramaBean));
      }
      return resultData;
    }
    return super.parseProtoData(result);
  }

  @Override
  public CardFactory getCardFactory() {
    return CardViewFactory.getInstance();
  }

  @Override
  public boolean isLoadMoreEnabled() {
    return true;
  }

  @Override
  public boolean isRefreshEnabled() {
    return false;
  }

  @Override
  public boolean isLazyLoadEnabled() {
    return false;
  }

  /**
   * Nothing is requested when the list is set up: the request needs the movie id, and
   * bindHeaderItem shows the cached page or loads page 1.
   */
  @Override
  public boolean isLastPage() {
    return headerItem != null;
  }

  /**
   * 绑定头部对应的项目
   * @param cardItemData 元数据
   */
  public void bindHeaderItem(CardItemData cardItemData) {
    // notifyDataSetChanged redraws the header for the new item before the list data arrives. A
    // cached page sets loadingFromNet to false, so parseData does not write it back. The network
    // path sets it to true, so that page 1 is cached.
    this.headerItem = cardItemData;
    listHelper.getAdapter().notifyDataSetChanged();
    String vt = PageCacheManager.INSTANCE.getDetailPageData(headerItem.getPosition());
    if (!TextUtils.isEmpty(vt)) {
      listHelper.setLoadingFromNet(false);
      listHelper.renderJsonData(vt, true);
    } else {
      listHelper.setLoadingFromNet(true);
      listHelper.loadPage(1, true);
    }
  }
  @Override
  public View getHeaderView() {
    return getHeaderLayout();
  }

  @Override
  public RecyclerView.LayoutManager getLayoutManager() {
    // Three columns.
    GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
    return gridLayoutManager;
  }

  /**
   * Inflated once and then reused by getHeaderView, with one HeaderHolder created alongside it.
   */
  public View getHeaderLayout() {
    if (headerLayout == null) {
      headerLayout = LayoutInflater.from(getContext()).inflate(R.layout.movie_detail_pager_header, null);
      headerHolder = new HeaderHolder(headerLayout);
    }
    return headerLayout;
  }

  class HeaderHolder {
    MovieInfoCardImpl infoCard;
    MovieTagsCardImpl tagsCard;
    EpisodeListLayout episodeCard;
    MovieExtraCardImpl extraCard;
    ViewGroup adContainer;
    TextView titleView;
    /**
     * The feed ad is requested as soon as the header is inflated, and the pager's context must be
     * an Activity for the cast to succeed.
     */
    HeaderHolder(View headerView) {
      infoCard = (MovieInfoCardImpl) headerView.findViewById(R.id.movie_info_card);
      tagsCard = (MovieTagsCardImpl) headerView.findViewById(R.id.movie_tag_card);
      episodeCard = (EpisodeListLayout) headerView.findViewById(R.id.movie_episode_card);
      extraCard = (MovieExtraCardImpl) headerView.findViewById(R.id.movie_extra_card);
      adContainer = (ViewGroup) headerView.findViewById(R.id.ad_feed_content);
      titleView = (TextView) headerView.findViewById(R.id.tv_title);
      MaxAdsManager.getInstance().loadPlayPageFeedAd((Activity) getContext(), adContainer);
    }
  }
}
