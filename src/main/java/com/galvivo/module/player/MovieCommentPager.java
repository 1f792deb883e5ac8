/*
 * Shows a paged list of comments on one episode of a drama, sorted by one of three header tabs,
 * with an input field for posting a new comment. setData (or setVideo) supplies the drama and
 * episode that getRequestUrl reads, and setUserVisibleHint starts loading through
 * CommentTabs.selectDefault once the page becomes visible. Picking a tab rewrites the shared
 * requestParams map and reloads page 1. getRequestParams then adds a cache-busting timestamp when
 * onRefresh or a posted comment has set forceRefresh. The comment total is fetched separately by
 * loadCommentCount and passed to the host layout, and refreshTabColors reapplies skin colors to
 * the tabs and input field.
 */
package com.galvivo.module.player;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.request.net.data.CommentConfig;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaCommentBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.request.net.data.RespDramaComment;
import com.galvivo.request.utils.DramaApi;
import com.galvivo.request.utils.RequestCallback;
import com.galvivo.views.CommentInputDialog;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.view_pager.PagerListLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.home.ui.CardViewFactory;

import app.common.ResourceUtils;
import app.common.AppContext;

import json.JsonHelper;

import graphics.ClientInfo;

import app.skin2.SkinManager;

public class MovieCommentPager extends PagerListLayout implements View.OnClickListener {

  private PagerTag pagerTag;
  private TextView editView;
  /**
   * Receives the comment count and is told when a comment has been posted; it stays null until
   * setHostLayout, and the count callback skips its update while it is null.
   */
  private MovieHostLayout hostLayout;

  /**
   * getRequestUrl reads both this and videosBean without null checks, so no page may be requested
   * before both are set.
   */
  private DramaBean dramaBean;
  private DramaVideosBean videosBean;
  /**
   * Holds the three sort tabs in the header and turns a tab click into new request params plus a
   * reload from page 1.
   */
  class CommentTabs implements View.OnClickListener {

    TextView tabHot;
    TextView tabLatest;
    TextView tabOldest;
    View headLine;
    LinearLayout tabLayout;
    CommentTabs(View tabView) {
      tabHot = (TextView) tabView.findViewById(R.id.tv_tab_1);
      tabLatest = (TextView) tabView.findViewById(R.id.tv_tab_2);
      tabOldest = (TextView) tabView.findViewById(R.id.tv_tab_3);
      headLine = tabView.findViewById(R.id.comment_head_line);
      tabLayout = (LinearLayout) tabView.findViewById(R.id.comment_tab_layout);
      tabHot.setOnClickListener(this);
      tabLatest.setOnClickListener(this);
      tabOldest.setOnClickListener(this);
    }

    /**
     * Clears every tab to unselected and sub-text color, so only the tab chosen next stands out.
     */
    private void resetTabs() {
      tabHot.setSelected(false);
      tabLatest.setSelected(false);
      tabOldest.setSelected(false);
      tabHot.setTextColor(SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_detail_sub_text_color));
      tabLatest.setTextColor(SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_detail_sub_text_color));
      tabOldest.setTextColor(SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_detail_sub_text_color));
    }
    public void selectDefault() {
      selectTab(tabHot);
    }
    /**
     * The tab must be one of the three TextViews, because it is cast without a check.
     */
    public void selectTab(View tab) {
      resetTabs();
      tab.setSelected(true);
      ((TextView) tab).setTextColor(SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_detail_main_text_color));
      // The map can still be null here if getRequestParams has not yet run.
      if (requestParams == null) {
        requestParams = new HashMap<>();
      }
      // Clearing first stops a key from one tab leaking into another: hot gives {desc=true,
      // orderBy=comment_up}, and a following click on latest leaves only {desc=true}.
      requestParams.clear();
      // each tab sets its own sort order for the comment request
      if (tab.getId() == R.id.tv_tab_1) {
        requestParams.put("desc", "true");
        requestParams.put("orderBy", "comment_up");
      }
      if (tab.getId() == R.id.tv_tab_2) {
        requestParams.put("desc", "true");
      }
      if (tab.getId() == R.id.tv_tab_3) {
        requestParams.put("desc", "false");
      }
      // Restarts the list at page 1, so rows sorted the old way are replaced.
      listHelper.loadPage(1, true);
    }

    @Override
    public void onClick(View v) {
      // The type check protects the TextView cast inside selectTab.
      if (v instanceof TextView) {
        selectTab(v);
      }
    }
  }

  private CommentTabs tabHolder;
  private View headerView;
  public MovieCommentPager(Context context) { super(context);}
  /**
   * refreshTabColors dereferences editView and tabHolder, so it must run after both are found.
   */
  @Override
  public void initView() {
    headerView = findViewById(R.id.comment_header_view);
    tabHolder = new CommentTabs(headerView);
    editView = (TextView) findViewById(R.id.tv_edit);
    editView.setOnClickListener(this);
    refreshTabColors();
  }
  @Override
  public View getLayout() {
    return this;
  }
  @Override
  public int getLayoutId() {
    return R.layout.movie_comment_pager;
  }
  @Override
  public int getPageSize() {
    // Twenty comments per page.
    return 20;
  }
  @Override
  public String getRequestUrl() {
    // For example, drama id 42 and episode title "3" give
    // "/api/comment/getMovieCommentList.do?movieId=42&movieKey=3".
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("/api/comment/getMovieCommentList.do?movieId=");
    stringBuilder.append(dramaBean.getId());
    stringBuilder.append("&movieKey=");
    stringBuilder.append(videosBean.getTitle());
    return stringBuilder.toString();
  }
  @Override
  public List<CardItemData> parseData(String bodyJson) {
    // The count is refetched on every first-page parse, so a tab switch or retry also updates the
    // host's total.
    if (listHelper.isFirstPage()) {
      loadCommentCount();
    }
    List<CardItemData> result = new ArrayList<>();
    RespDramaComment respHomeBase = JsonHelper.getInstance().fromJson(bodyJson, RespDramaComment.class);
    // A null or unparsable body, or one with no data, yields an empty list.
    if (respHomeBase != null && respHomeBase.getData() != null) {
      // pinned comments are placed before the others
      List<CardItemData> topList = new ArrayList<>();
      for (int i = 0; i < respHomeBase.getData().size(); i++) {
        if (((DramaCommentBean) respHomeBase.getData().get(i)).getIsTop() == 1) {
          // 28 is the view type handed to CardViewFactory for each comment row.
          topList.add(new CardItemData(28, respHomeBase.getData().get(i), dramaBean));
        } else {
          result.add(new CardItemData(28, respHomeBase.getData().get(i), dramaBean));
        }
      }
      // Inserting the pinned group at index 0 keeps server order inside each group: A, B(top), C,
      // D(top) becomes B, D, A, C.
      result.addAll(0, topList);
    }
    return result;
  }
  @Override
  public CardFactory getCardFactory() {
    return CardViewFactory.getInstance();
  }
  @Override
  public RecyclerView.LayoutManager getLayoutManager() {
    // Vertical orientation (1), not reversed.
    return new LinearLayoutManager(getContext(), 1, false);
  }
  @Override
  public PagerTag getLayoutTag() { return pagerTag;}
  @Override
  public void setPagerTag(PagerTag pagerTag) {this.pagerTag = pagerTag;}

  @Override
  public void onLoadError(int type, Throwable throwable) {
    // Only error types 0 and 1 switch to the error view with a retry action; other types leave the
    // list unchanged.
    if (type == 0 || type == 1) {
      listViews.statefulLayout.showError(v -> onCommentAdded(v));
    }
  }

  /**
   * Retry handler for the error view: shows progress and reloads page 1 with the current tab's
   * params.
   */
  private void onCommentAdded(View v) {
    listViews.statefulLayout.showProgress();
    listHelper.loadPage(1, true);
  }

  /**
   * Shared by CommentTabs.selectTab, which rewrites the sort keys, and getRequestParams, which
   * adds or removes refreshCache.
   */
  private HashMap<String, String> requestParams;

  @Override
  public Map<String, String> getRequestParams() {
    if (requestParams == null) {
      requestParams = new HashMap<>();
    }
    // forceRefresh lasts for one request: it is cleared right after use, so only the next request
    // carries the millisecond timestamp that makes its parameters unique.
    if (forceRefresh) {
      requestParams.put("refreshCache", System.currentTimeMillis() + "");
    } else {
      requestParams.remove("refreshCache");
    }
    forceRefresh = false;
    return requestParams;
  }

  @Override
  public boolean isRefreshEnabled() { return false;}
  private boolean forceRefresh = false;
  @Override
  public void onRefresh() {
    forceRefresh = true;
    super.onRefresh();
  }

  /**
   * Only replaces the episode; unlike setData it neither schedules a reload nor refetches the
   * count.
   */
  public void setVideo(DramaVideosBean videosBean) {
    this.videosBean = videosBean;
  }
  /**
   * Code 0 from the input dialog means a comment was posted: bypass the cache, reload page 1 and
   * tell the host to increment its tab index. Other codes are ignored.
   */
  public void handleResult(int resultCode) {
    if (resultCode == 0) {
      forceRefresh = true;
      listHelper.loadPage(1, true);
      hostLayout.incrementTabIndex();
    }
  }

  private void onDialogResult(int resultCode, Object data) {
    handleResult(resultCode);
  }
  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.tv_edit) {
      // Falls back to an empty title when no drama is set.
      String title = "";
      if (dramaBean != null) {
        title = dramaBean.getName();
      }
      CommentInputDialog.showDramaInputDialog(getContext(), 0, videosBean, title, (resultCode, data) -> onDialogResult(resultCode, data));
    }
  }

  @Override
  public boolean isLoadMoreEnabled() {
    return true;
  }

  @Override
  public boolean isLazyLoadEnabled() {
    return true;
  }

  /**
   * Nothing is requested when the list is set up: the url needs the drama, and the first page is
   * loaded by selectDefault once the page is shown.
   */
  @Override
  public boolean isLastPage() {
    return dramaBean != null;
  }
  /**
   * tabsLoaded makes the first visible showing load the default tab once, and only after a drama
   * is set. pendingRefresh is raised by setData and consumed on the next visible showing.
   */
  private boolean tabsLoaded = false;
  private volatile boolean pendingRefresh = false;
  private boolean commentDisabled;
  @Override
  public void setUserVisibleHint(boolean isVisible) {
    super.setUserVisibleHint(isVisible);
    if (isVisible) {
      if (!tabsLoaded && dramaBean != null) {
        tabHolder.selectDefault();
        tabsLoaded = true;
      }

      if (pendingRefresh) {
        pendingRefresh = false;
        // Progress is shown because the list still holds the previous episode's comments.
        listViews.statefulLayout.showProgress();
        tabHolder.selectDefault();
      }
    }
  }

  @Override
  public View getFooterView() {
    // Inflated without a parent, so layout params on the XML root are not applied.
    View footerView = LayoutInflater.from(getContext())
            .inflate(R.layout.comment_footer_view, null);
    return footerView;
  }
  /**
   * Episodes are compared by reference. The first call, made while videosBean is still null, never
   * sets pendingRefresh. Switching from episode A to a different B object sets it only while
   * comments are enabled.
   */
  public void setData(DramaBean dramaBean, DramaVideosBean videosBean) {
    this.dramaBean = dramaBean;

    boolean status = CommentConfig.read().enableComment();
    commentDisabled = !status;
    // a different episode reloads the comments next time the page is shown
    if (this.videosBean != null && this.videosBean != videosBean) {
      pendingRefresh = !commentDisabled;
    }
    // editView is null before initView, and enabling comments again does not restore the original
    // text.
    if (editView != null && commentDisabled) {
      editView.setText(R.string.disable_comment);
    }
    this.videosBean = videosBean;
      // The count is fetched at once, whether or not the page is visible.
      loadCommentCount();
  }

  private Drawable getSelectDrawable() {
    GradientDrawable gradientDrawable = new GradientDrawable();
    // The radius is in pixels.
    gradientDrawable.setCornerRadius(40.0F);
    gradientDrawable.setColor(SkinManager.getInstance().getColor(AppContext.getAppContext(), R.color.skin_detail_comment_tab_select_bg_color));
    return gradientDrawable;
  }
  private Drawable getNormalDrawable() {
    GradientDrawable gradientDrawable = new GradientDrawable();
    gradientDrawable.setCornerRadius(40.0F);
    gradientDrawable.setColor(Color.TRANSPARENT);
    return gradientDrawable;
  }
  /**
   * A StateListDrawable uses the first state set that matches. The empty set matches every state,
   * so it must be added after the selected state or it would always win.
   */
  private Drawable createTabDrawable() {
    StateListDrawable stateListDrawable = new StateListDrawable();
    stateListDrawable.addState(
            new int[] { android.R.attr.state_selected },
            getSelectDrawable());
    stateListDrawable.addState(
            new int[] { },
            getNormalDrawable());

    return stateListDrawable;
  }
  /**
   * Each tab gets its own drawable instance, because a drawable keeps one view's state and bounds.
   */
  public void refreshTabColors() {
    if (tabHolder != null) {
      tabHolder.tabHot.setBackground(createTabDrawable());
      tabHolder.tabLatest.setBackground(createTabDrawable());
      tabHolder.tabOldest.setBackground(createTabDrawable());
      tabHolder.tabHot.setTextColor(ResourceUtils.createColorStateList(SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_detail_main_text_color)
              , SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_detail_sub_text_color), 1));
      tabHolder.tabLatest.setTextColor(ResourceUtils.createColorStateList(SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_detail_main_text_color)
              , SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_detail_sub_text_color), 1));
      tabHolder.tabOldest.setTextColor(ResourceUtils.createColorStateList(SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_detail_main_text_color)
              , SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_detail_sub_text_color), 1));
      tabHolder.headLine.setBackgroundColor(SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_detail_divider_bg_color));
    }
    // The input field and tab strip backgrounds are tinted with skin colors only if they already
    // have a background.
    Drawable drawable = editView.getBackground();
    if (drawable != null) {
      Drawable d2 = ClientInfo.tintDrawable(drawable, SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_detail_comment_input_bg_color));
      editView.setBackground(d2);
    }
    drawable = tabHolder.tabLayout.getBackground();
    if (drawable != null) {
      Drawable d2 = ClientInfo.tintDrawable(drawable, SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_detail_comment_tab_normal_bg_color));
      tabHolder.tabLayout.setBackground(d2);
    }

  }
  /**
   * No request is made until an episode is set. The response must be plain integer text, because
   * Integer.parseInt throws on anything else.
   */
  public void loadCommentCount() {
    if (videosBean == null) {
      return;
    }
    DramaApi.getInstance().fetchPlayUrl(videosBean.getDramaId(), videosBean.getTitle(), new RequestCallback<String>() {
      @Override
      public void onSuccess(String response) {
        super.onSuccess(response);
        if (hostLayout != null) {
          int count = Integer.parseInt(response);
          hostLayout.setTabIndex(count);
        }
      }
    });
  }

  public void setHostLayout(MovieHostLayout hostLayout) {
    this.hostLayout = hostLayout;
  }
}
