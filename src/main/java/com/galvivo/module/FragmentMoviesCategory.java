/*
 * Shows one drama category as a grid, with a filter menu bar as the list header and a floating
 * filter title that fades in once the list scrolls past that bar. Results arrive either as
 * protobuf (parseResult) or as JSON (parseItems), and both become CardItemData through
 * toCategoryItems. The JSON path also stores the unfiltered first page in PageCacheManager, which
 * getProtoUrl reads back by type id. Request parameters merge the menu selection with base params
 * read from the activity intent in loadData, and add typeId1 for tabs of page type 1. The category
 * config is parsed once from the tab's type id and sets the grid column count.
 */
package com.galvivo.module;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.model.proto.ApiResultProto;
import com.dytiantang.one.R;
import com.google.protobuf.InvalidProtocolBufferException;
import com.galvivo.adapter.core.CardItemData;
import app.log2.Logger;
import com.galvivo.module.home.HomePageData;
import com.galvivo.module.search.ActivitySearch;
import com.galvivo.request.net.data.BaseResp;
import com.galvivo.request.net.data.ConfigCateList;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.RespDrama;
import com.galvivo.request.utils.PageCacheManager;
import com.galvivo.request.utils.ResponseDecodeManager;
import com.galvivo.views.filter.FilterMenuBarViewN;
import com.galvivo.views.filter.FilterMenuItem;
import com.galvivo.views.fragment.PagerTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.network.HttpUtils;

import app.common.DramaParser;
import app.common.LayoutModeHelper;
import app.common.AppContext;

import app.skin2.SkinManager;

import json.JsonHelper;

public class FragmentMoviesCategory extends FragmentMoviesFilter implements View.OnClickListener {
    /**
     * Created in createViewHolder. onResume, onPageShown2 and onMenusChanged use it without a null
     * check, so it must be built first.
     */
    private CategoryHeader header;

    @Override
    public boolean isLoading() {
        // True only when a category config exists and asks for fewer than 3 columns; with no
        // config the result is false.
        ConfigCateList.CateBean cateBean = getCateBean();
        if (cateBean != null && cateBean.getColumnCount() < 3) {
            return true;
        }
        return false;
    }

    @Override
    public void onPageShown() {
        super.onPageShown();
        if (header != null) {
            header.filterMenuBar2.applySelection(requestParams);
            refreshColors();
        }
    }

    @Override
    public void onMenusChanged(Map<String, FilterMenuItem> filters) {
        super.onMenusChanged(filters);
        // The floating title is updated from the chosen filters.
        header.filterMenuBar2.setFloatTitle(filters);
    }

    @Nullable
    @Override
    public List<CardItemData> parseResult(@NonNull ApiResultProto.ApiResult result) throws InvalidProtocolBufferException {
        // Protobuf path: a success code yields the parsed drama list as cards, and any other code
        // yields null. Unlike parseItems, nothing is cached here.
        if (HttpUtils.isSuccessCode((int) result.getCode()))
            return toCategoryItems(DramaParser.parseDramaList(result.getData()));
        return null;
    }

    @Override
    public void onMenusRestored(Map<String, FilterMenuItem> filters) {
        super.onMenusRestored(filters);
    }

    @Override
    public String getProtoUrl() {
        // Assumes tag is set. With no tab item the empty string is returned; otherwise it returns
        // the JSON page cached by cachePage for this tab's type id.
        HomePageData tabItem = (HomePageData) tag.obj;
        if (tabItem == null) {
            return "";
        }

        return PageCacheManager.INSTANCE.getHomeTabPageData(tabItem.typeId);
    }

    @Override
    public boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public String getRequestUrl() {
        return "/api/proto/v5/drama/category";
    }

    /**
     * Every drama becomes one card carrying the fixed value 800 and the same category config. The
     * config is null when the pager tag carries no HomePageData, and an empty list gives an empty
     * result.
     */
    private List<CardItemData> toCategoryItems(List<DramaBean> dramaList) {
        PagerTag pagerTag = tag;
        HomePageData homePageData = null;
        if (pagerTag != null && pagerTag.obj instanceof HomePageData) {
            homePageData = (HomePageData) pagerTag.obj;
        }
        ConfigCateList.CateBean cateBean = homePageData != null ? (ConfigCateList.CateBean) homePageData.data : null;
        List<CardItemData> result = new ArrayList<>();
        for (DramaBean drama :
                dramaList) {
            result.add(new CardItemData(800, drama, cateBean));
        }
        return result;
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_movies_category;
    }

    @Override
    public List<CardItemData> parseItems(String jsonString) {
        BaseResp resp = new BaseResp(jsonString);
        // A failed response is logged in full and shown through ResponseDecodeManager's security
        // error. Null tells the caller there is no data, while an empty data block below gives an
        // empty list instead.
        if (!resp.isSuccess()) {
            Logger.error("SecurityError", "Category=showSecurityErrorTip=" + JsonHelper.getInstance().toJson(resp));
            ResponseDecodeManager.INSTANCE.showSecurityError(resp.getCode());
            return null;
        }
        RespDrama.DataBean dataBean = resp.getData(RespDrama.DataBean.class, true);
        if (dataBean == null || dataBean.getList() == null) {
            return new ArrayList();
        }
        // Only responses that carry a list are cached, so an empty or failed page never overwrites
        // the stored copy.
        cachePage(jsonString);
        return toCategoryItems(dataBean.getList());
    }

    private void cachePage(String jsonString) {
        // Stores only the first page of an unfiltered request, with caching on and a known
        // category, so the cached page matches what getProtoUrl serves before any filter is
        // picked. filtered is set by getRequestParams, so it reflects the last request built.
        if (helper.isCacheEnabled() && helper.getPageIndex() == 1){
            if (getCateBean() != null && !filtered){
                PageCacheManager.INSTANCE.saveHomeTabPageData(getCateBean().getTypeId(), jsonString);
            }
        }
    }

    @Override
    public void loadData() {
        // The extra is null when the opening intent has no "baseParams"; setBaseParams ignores
        // null.
        filterParams = (HashMap<String, String>) getActivity().getIntent().getSerializableExtra("baseParams");
        setBaseParams(filterParams);
    }

    @Override
    public void onPageShown2() {
        super.onPageShown2();
        header.filterMenuBar2.retry();
    }

    @Override
    protected FilterViews createViewHolder() {
        // The scroll listener is kept in a field, so a repeated call removes the old one before
        // adding the new one and listeners never stack.
        header = new CategoryHeader(getRootView());
        header.filterMenuBar.setOnMenuListener(this);
        header.filterTypeView.setOnClickListener(this::onFloatClick);
        if (scrollListener != null) {
            header.recyclerView.removeOnScrollListener(scrollListener);
        }

        header.recyclerView.addOnScrollListener(scrollListener = new DividerScrollListener(header.lineView) {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // With no menu items there is nothing to float, so the title stays hidden.
                if (!header.filterMenuBar2.hasMenuItems()) {
                    header.filterTypeView.setVisibility(View.GONE);
                    return;
                }

                // Progress is the scroll offset divided by the menu bar height, and the title
                // shows once the whole bar has scrolled away. Example: with a bar 300 px high, an
                // offset of 150 gives 0.5 and the title hides; an offset of 300 gives 1.0 and it
                // shows.
                float progress = getScrollOffset() / (header.filterMenuBar2.getHeight() * 1.0f);
                animateFloatTitle(progress >= 1);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Completes a tap on the floating title. When the smooth scroll to the top
                // settles, the tracked offset is reset to 0 and the divider is hidden, so the next
                // progress is measured from the top.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && pendingScrollToTop) {
                    pendingScrollToTop = false;
                    setScrollOffset(0);
                    getDividerView().setVisibility(View.GONE);
                }
            }
        });

        return header;
    }

    private ValueAnimator alphaAnimator;
    private boolean floatVisible;
    private boolean pendingScrollToTop;
    private DividerScrollListener scrollListener;

    /**
     * The flag is read by onScrollStateChanged once the scroll stops.
     */
    private void onFloatClick(View view2) {
        header.recyclerView.smoothScrollToPosition(0);
        pendingScrollToTop = true;
    }

    @Override
    public Map<String, String> getHeaderParams() {
        return getHeaders();
    }

    @Override
    public View getHeaderView() {
        // The menu bar is inflated apart from the root view and used as the list header. Before
        // createViewHolder runs, the superclass header is returned.
        return this.header != null ? this.header.filterMenuBar2 : super.getHeaderView();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        ConfigCateList.CateBean cateBean = getCateBean();
        // Columns come from the category config, or 3 without one, and pad layout adds one more.
        // Example: a config of 2 columns on a pad gives 3 spans.
        int spanCount = cateBean != null ? cateBean.getColumnCount() : 3;
        boolean isPad = LayoutModeHelper.getInstance().isCompatPad2();
        return new GridLayoutManager(getContext(), isPad ? spanCount + 1 : spanCount);
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = super.getRequestParams();
        if (params == null) {
            params = new HashMap<>();
        }

        // Recorded before the base params are merged, so only the menu selection counts as
        // filtering; cachePage reads this flag.
        filtered = !params.isEmpty();

        // The fixed values of the page that opened the list (ActivityFilter's base params, e.g.
        // searchTag) go with every request; a menu choice of the same key wins.
        if (filterParams != null && !filterParams.isEmpty()) {
            Map<String, String> all = new HashMap<>(filterParams);
            all.putAll(params);
            params = all;
        }

        if (tag == null) {
            return params;
        }

        // A non-null tag is assumed to carry a HomePageData. Only page type 1 adds its type id as
        // typeId1, replacing any typeId1 already present.
        HomePageData pageData = (HomePageData) tag.obj;
        if (pageData.pageType == 1) {
            params.put("typeId1", "" + pageData.typeId);
        }
        return params;
    }

    public void refreshColors() {
        if (header != null) {
            int textColor = SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_home_category_float_text_color);
            // A result of -1 from the skin manager is treated as no skin colour, and the resource
            // colour is used instead.
            if (textColor == -1) {
                textColor = getColorCompat(R.color.skin_home_category_float_text_color);
            }
            header.filterTypeView.setTextColor(textColor);
            int bgColor = SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_home_page_bg_color);
            // Keeps the page background's RGB and sets its alpha to 200 of 255. Example:
            // 0xFF202020 becomes 0xC8202020.
            bgColor = Color.argb(200, Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor));
            header.filterTypeView.setBackgroundColor(bgColor);
        }
    }

    public void setBaseParams(HashMap<String, String> params) {
        // Null is ignored, so an earlier non-null value stays in place.
        if (params == null) {
            return;
        }

        filterParams = params;
    }

    class CategoryHeader extends FilterViews {
        FilterMenuBarViewN filterMenuBar2;
        View lineView;
        TextView filterTypeView;

        CategoryHeader(View rootView) {
            super(rootView);
            // The menu bar is stored in both the base class field and filterMenuBar2. Inflating
            // against a new LinearLayout with attachToRoot false only gives the bar layout params;
            // it is not added here, and getHeaderView hands it out.
            filterMenuBar = filterMenuBar2 = (FilterMenuBarViewN) LayoutInflater.from(getContext()).inflate(R.layout.header_type_filter
                    , new LinearLayout(getContext()), false);
            lineView = rootView.findViewById(R.id.view_line);
            filterTypeView = rootView.findViewById(R.id.tv_select_filter_type);
        }
    }

    private ConfigCateList.CateBean cateBean;

    public ConfigCateList.CateBean getCateBean() {
        // Parsed once and then cached, using type id 0 when the tag carries no HomePageData. A
        // null parse result is retried on the next call, but later tag changes do not trigger a
        // new parse.
        if (cateBean == null) {
            cateBean = DramaParser.parseCateBean(tag != null && tag.obj instanceof HomePageData ? ((HomePageData) tag.obj).typeId : 0);
        }

        return cateBean;
    }

    @Override
    public void onClick(View v) {
        // The back view closes the activity and the search view opens search; any other id matches
        // neither switch.
        switch (v.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
        }

        switch (v.getId()) {
            case R.id.iv_search:
                ActivitySearch.start(getContext());
                break;
        }
    }

    private boolean filtered;

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the current request parameters to the menu bar so it matches the active filter
        // on return; the header must already exist.
        header.filterMenuBar2.applySelection(requestParams);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applies the tab's starting filter only on the first creation with a tag, so recreated
        // views keep the current choice.
        if (tag != null && firstCreate) {
            applyFilter(((HomePageData) tag.obj).typeId, getCateBean(), header.filterTypeView);
        }
    }

    private void animateFloatTitle(final boolean show) {
        final TextView textView = header.filterTypeView;
        // Colours are refreshed on every call, even when the visibility state does not change.
        refreshColors();
        // floatVisible holds the target state, so repeated scroll events with the same result
        // start no new animation.
        if (floatVisible == show) {
            return;
        }
        // ValueAnimator.cancel also runs the old listener's onAnimationEnd with that listener's
        // own captured show value. A cancelled fade-out therefore hides the view just before the
        // new fade-in's start makes it visible at alpha 0.
        if (alphaAnimator != null && alphaAnimator.isRunning()) {
            alphaAnimator.cancel();
        }
        floatVisible = show;
        // The animation starts from 0 or 1 rather than the current alpha, so a reversal partway
        // through jumps to the start value.
        alphaAnimator = ValueAnimator.ofFloat(show ? 0f : 1.0f, show ? 1.0f : 0f);
        alphaAnimator.addUpdateListener(animation -> setAnimatedAlpha(textView, animation));
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!show) {
                    textView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationPause(Animator animation) {
                super.onAnimationPause(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
            }

            @Override
            public void onAnimationResume(Animator animation) {
                super.onAnimationResume(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Fade-in makes the view visible at alpha 0 when it starts; fade-out sets it GONE
                // when it ends.
                if (show) {
                    textView.setAlpha(0f);
                    textView.setVisibility(View.VISIBLE);
                }
            }
        });
        alphaAnimator.setDuration(300);
        alphaAnimator.start();
    }

    private static void setAnimatedAlpha(TextView textView, ValueAnimator animation) {
        float alpha = (Float) animation.getAnimatedValue();
        textView.setAlpha(alpha);
    }
}
