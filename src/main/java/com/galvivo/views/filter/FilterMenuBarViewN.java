/*
 * Builds and shows a vertical list of filter groups for one channel. bindGroups stores the
 * channel's category config and floating title view. It then applies cached filter data or calls
 * requestMenus, which caches the raw text when the fetch succeeds. Both paths go through
 * applyResponse, which hides the bar when the response fails and otherwise calls buildMenus.
 * buildMenus rebuilds the groups from the config flags, preselects the first option of each group
 * into selectedMenus, lays out the tabs and reports that selection to menuListener. buildTitle and
 * updateTitleText join the selected options in a fixed group order to build the floating title and
 * the top title.
 */
package com.galvivo.views.filter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dytiantang.one.R;
import com.galvivo.request.net.data.BaseResp;
import com.galvivo.request.net.data.ConfigCateList;
import com.galvivo.request.net.data.FilterMenuInfo;
import com.galvivo.request.utils.DramaApi;
import com.galvivo.request.utils.PageCacheManager;
import com.galvivo.request.utils.RequestCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Map;

import app.common.AppContext;

import app.skin2.SkinManager;

import org.reactivestreams.Subscription;

public class FilterMenuBarViewN extends FilterMenuBarView {

    private final TextView titleView;
    /**
     * Holds the last text that updateTitleText wrote to titleView. It changes only when at least
     * one selected item has a non-null value.
     */
    private String selectedTitle = "全部";
    /**
     * Channel id from the last bindGroups call; retry fetches for it again.
     */
    private int cateId;

    /**
     * Per-channel display config. When it is null, buildMenus shows every group that has data and
     * places the year group by position.
     */
    private ConfigCateList.CateBean cateBean;
    /**
     * Subscription of the current fetch, kept so cancelRequest can stop it before a new request or
     * a cache hit.
     */
    private Subscription subscription;
    /**
     * Optional external view that shows the joined selection; every use checks it for null first.
     */
    private TextView floatTitleView;

    public FilterMenuBarViewN(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = (TextView) findViewById(R.id.filter_menu_title);
    }

    /**
     * Rebuilds every group from one response. Groups are appended in this order: sort, category,
     * area, language, star, director, state, version. The year group is then inserted at a
     * computed index. The first argument to createGroup is the key the selection is stored under;
     * the second is the tab label. A group is skipped when its flag is off or its array is null or
     * empty.
     */
    private void buildMenus(FilterMenuInfo data) {
        //先清除上一次的数据
        groups.clear();
        if (selectedMenus != null) {
            selectedMenus.clear();
        }
        data.init();

        //按照配置信息添加常用选项，并与字段二二对应
        boolean showOrderBy = true;
        boolean showDirector = true;
        boolean showStar = true;
        boolean showVersion = true;
        boolean showState = true;
        boolean showRegion = true;
        boolean showDecade = true;
        boolean showCategory = true;
        boolean showLanguage =true;
        boolean defaultDecadeDisplay = false;
        if (cateBean != null) {
            showOrderBy = cateBean.showOrderBy();
            showDirector = cateBean.showDirector();
            showStar = cateBean.showStar();
            showVersion = cateBean.showVersion();
            showState = cateBean.showState();
            showRegion = cateBean.showRegion();
            showDecade = cateBean.showDecade();
            showCategory = cateBean.showCategory();
            showLanguage = cateBean.showLanguage();
            defaultDecadeDisplay = cateBean.defaultDecadeDisplay();
        }

        //按字段 orderBy(排序方式)，Class(类型)，Area(地区)，Lang(语言)，Actor(明星)，Director(导演)，State(状态)，Version(版本)，Year(年份) 添加选项
        if (showOrderBy) {
            String arrOrderBy[] = data.getArrOrderBy();
            if (arrOrderBy != null && arrOrderBy.length > 0) {
                // Sort options get no "all" entry, so the first option from the data becomes the
                // default.
                ArrayList<FilterMenuItem> menus = buildOrderItems(arrOrderBy,"vodOrderBy");
                groups.add(createGroup(this, "vodOrderBy", "排序").setItems(menus));
            }
        }

        if (showCategory) {
            String arrClass[] = data.getArrClass();
            if (arrClass != null && arrClass.length > 0) {
                ArrayList<FilterMenuItem> menus = buildFilterItems(arrClass,"vodClass");
                groups.add(createGroup(this, "vodClass", "分类").setItems(menus));
            }
        }

        if (showRegion) {
            String arrArea[] = data.getArrArea();
            if (arrArea != null && arrArea.length > 0) {
                ArrayList<FilterMenuItem> menus = buildFilterItems(arrArea,"vodArea");
                groups.add(createGroup(this, "vodArea", "地区").setItems(menus));
            }
        }

        if (showLanguage) {
            String arrLang[] = data.getArrLang();
            if (arrLang != null && arrLang.length > 0) {
                ArrayList<FilterMenuItem> menus = buildFilterItems(arrLang,"vodLang");
                groups.add(createGroup(this, "vodLang", "语言").setItems(menus));
            }
        }


        if (showStar) {
            String arrStar[] = data.getArrStar();
            if (arrStar != null && arrStar.length > 0) {
                ArrayList<FilterMenuItem> menus = buildFilterItems(arrStar,"vodActor");
                groups.add(createGroup(this, "vodActor", "明星").setItems(menus));
            }
        }

        if (showDirector) {
            String arrDirector[] = data.getArrDirector();
            if (arrDirector != null && arrDirector.length > 0) {
                ArrayList<FilterMenuItem> menus = buildFilterItems(arrDirector,"vodDirector");
                groups.add(createGroup(this, "vodDirector", "导演").setItems(menus));
            }
        }


        if (showState) {
            String arrState[] = data.getArrState();
            if (arrState != null && arrState.length > 0) {
                ArrayList<FilterMenuItem> menus = buildFilterItems(arrState,"vodState");
                groups.add(createGroup(this, "vodState", "状态").setItems(menus));
            }
        }

        if (showVersion) {
            String arrVersion[] = data.getArrVersion();
            if (arrVersion != null && arrVersion.length > 0) {
                ArrayList<FilterMenuItem> menus = buildFilterItems(arrVersion,"vodVersion");
                groups.add(createGroup(this, "vodVersion", "版本").setItems(menus));
            }
        }

        if (showDecade) {
            String arrYear[] = data.getArrYear();
            if (arrYear != null && arrYear.length > 0) {
                ArrayList<FilterMenuItem> menus = buildFilterItems(arrYear,"vodYear");
                // With defaultDecadeDisplay set, the year group becomes the first tab. Otherwise
                // it goes in at index 3 when more than three groups exist, at index 2 when exactly
                // three exist, and at the end when there are fewer. Example: sort, category, area,
                // language gives sort, category, area, year, language. Sort, category, area gives
                // sort, category, year, area.
                if (defaultDecadeDisplay) {
                    groups.add(0, createGroup(this, "vodYear", "年份").setItems(menus));
                } else {
                    if (groups.size() > 3) {
                        groups.add(3, createGroup(this, "vodYear", "年份").setItems(menus));
                    } else if (groups.size() > 2) {
                        groups.add(2, createGroup(this, "vodYear", "年份").setItems(menus));
                    } else {
                        groups.add(createGroup(this, "vodYear", "年份").setItems(menus));
                    }
                }
            }
        }

        // selectedMenus now holds the default option of every group, so the floating title shows
        // the default selection.
        if (!groups.isEmpty() && floatTitleView != null) {
            floatTitleView.setText(getInitMenuTitle());
        }
        // Tabs are laid out again before the listener receives the fresh default selection.
        refreshGroupLayout();
        if(menuListener!=null){
            menuListener.onMenusRestored(selectedMenus);
        }
    }


    /**
     * Starts with an "all" item whose value is the empty string, not null, so buildTitle still
     * counts it. Then adds one item per entry, using the entry as both value and title. The "all"
     * item is selected and stored under the group key, which replaces any earlier selection for
     * that key.
     */
    private ArrayList<FilterMenuItem> buildFilterItems(String[] arrData,String key) {
        ArrayList<FilterMenuItem> menus = new ArrayList<>();
        FilterMenuItem allItem = createMenuItem(getContext(), "", "全部");      //添加一个‘全部’选项
        allItem.groupKey = key;

        menus.add(allItem);
        for (String menuName : arrData) {
            FilterMenuItem item = createMenuItem(getContext(), menuName, menuName);
            item.groupKey = key;
            menus.add(item);
        }
        menus.get(0).setSelected(true);   //选中第一个
        if(selectedMenus!=null){
            selectedMenus.put(menus.get(0).groupKey, menus.get(0));
        }
        return menus;
    }



    /**
     * Parses the raw response text. Only a successful response is turned into menus, and it is
     * cached only when saveCache is true. requestMenus passes true; the cache path in bindGroups
     * passes false, so cached text is not written back. On failure the bar is hidden and the
     * listener receives null instead of a selection map.
     */
    private void applyResponse(int channelId, String response, boolean saveCache) {
        // Shown first, so a bar hidden by an earlier failure or fetch error becomes visible again.
        setVisibility(View.VISIBLE);
        BaseResp baseResp = new BaseResp(response);
        if (baseResp.isSuccess()) {
            if (saveCache) {
                PageCacheManager.INSTANCE.saveHomeTypeExtend(channelId, response);
            }
            buildMenus(baseResp.getData(FilterMenuInfo.class));
        } else {
            setVisibility(View.GONE);
            if(menuListener!=null){
                menuListener.onMenusRestored(null);
            }
        }
    }

    /**
     * Orders items by getSortRank. Ranks run from 0 to 8, so the subtraction cannot overflow.
     */
    private int compareItems(FilterMenuItem item1, FilterMenuItem item2) {
        int rank1 = getSortRank(item1);
        int rank2 = getSortRank(item2);
        return rank1 - rank2;
    }

    /**
     * Uses the same ordering as compareItems; buildTitle sorts with it.
     */
    private int compareItemsForTitle(FilterMenuItem item1, FilterMenuItem item2) {
        int rank1 = getSortRank(item1);
        int rank2 = getSortRank(item2);
        return rank1 - rank2;
    }


    /**
     * Keeps the data order and adds no "all" item. The caller passes only non-empty arrays, which
     * menus.get(0) relies on.
     */
    private ArrayList<FilterMenuItem> buildOrderItems(String[] arrData,String key) {
        ArrayList<FilterMenuItem> menus = new ArrayList<>();
        for (String menuName : arrData) {  //按照数据顺序添加
            FilterMenuItem item = createMenuItem(getContext(), menuName, menuName);
            item.groupKey = key;
            menus.add(item);
        }
        menus.get(0).setSelected(true);   //选中第一个
        if(selectedMenus!=null){
            selectedMenus.put(menus.get(0).groupKey, menus.get(0));
        }
        return menus;
    }



    /**
     * Sets the order of the title, not the tabs. Sort and unknown keys rank 0 and come first,
     * followed by class, area, language, year, actor, director, state and version. Example:
     * selections keyed vodYear, vodOrderBy and vodArea rank 4, 0 and 2, so the title reads sort,
     * area, year. Collections.sort is stable, so items of equal rank keep the map's key order.
     */
    private int getSortRank(FilterMenuItem item) {
        switch (item.groupKey) {
            case "vodClass":
                return 1;
            case "vodArea":
                return 2;
            case "vodLang":
                return 3;
            case "vodYear":
                return 4;
            case "vodActor":
                return 5;
            case "vodDirector":
                return 6;
            case "vodState":
                return 7;
            case "vodVersion":
                return 8;
        }
        return 0;
    }

    /**
     * buildMenus creates its tabs through this factory, so every tab is the N variant with a
     * FilterMenuExpandViewN panel.
     */
    @Override
    protected FilterMenuTab createGroup(FilterMenuBarView filterMenuBarView,  String key, String name) {
        return new FilterMenuBarItemN(filterMenuBarView, key, name);
    }

    @Override
    protected FilterMenuItem createMenuItem(Context context, String value, String title) {
        return new FilterMenuExpandItemView(context, value, title);
    }

    /**
     * Clears the wrapper and adds the tab views again in the current order of groups. Each tab is
     * full width with wrapped height, so an inserted year group appears at its index.
     */
    @Override
    protected void refreshGroupLayout() {
        views.wrapperLayout.removeAllViews();
        for (int i = 0; i < groups.size(); i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            views.wrapperLayout.addView(groups.get(i).tabView, lp);
        }


    }




    /**
     * Asks ancestors not to intercept before dispatching, so a scrolling parent does not take
     * gestures that begin on the bar.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Builds the title from the current selectedMenus; right after buildMenus, these are the
     * defaults.
     */
    public String getInitMenuTitle() {
        return buildTitle(selectedMenus);
    }

    /**
     * Fixed sort choices whose values name sort fields, with the first one selected. Unlike
     * buildOrderItems, these items get no groupKey and are not stored in selectedMenus.
     */
    @Override
    protected ArrayList<FilterMenuItem> getOrderMenus() {
        ArrayList<FilterMenuItem> menus = new ArrayList<>();
        menus.add(createMenuItem(getContext(), "vod_id", "默认排序"));
        menus.add(createMenuItem(getContext(), "vod_hits", "最热"));
        menus.add(createMenuItem(getContext(), "vod_year", "最新"));
        menus.add(createMenuItem(getContext(), "vod_score", "好评"));
        menus.get(0).setSelected(true);   //选中第一个
        return menus;
    }

    @Override
    public int getLayoutId() {
        return R.layout.movie_filter_tab_bar_n;
    }


    /**
     * Takes the text color from the skin and falls back to the app color resource when the skin
     * returns -1. The background is the skin page color with alpha set to 200 of 255, about 78%
     * opaque.
     */
    public void applyFloatTitleStyle() {
        if (floatTitleView == null) {
            return;
        }
        int textColor = SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_home_category_float_text_color);
        if (textColor == -1) {
            textColor = getColorValue(R.color.skin_home_category_float_text_color);
        }
        floatTitleView.setTextColor(textColor);
        int bgColor = SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_home_page_bg_color);
        int alpha = 200;
        // Example: a skin background of 0xFF112233 becomes 0xC8112233.
        int floatBgColor = Color.argb(alpha, Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor));
        floatTitleView.setBackgroundColor(floatBgColor);
    }


    //修改上方标签文字
    public void updateTitleText(Map<String, FilterMenuItem> selectedMenus) {
        // Filters and sorts the selection the same way buildTitle does, but joins titles with a
        // bare middle dot and writes the result to titleView. When any item has a value, the text
        // is shown bold and black with no drawable. Otherwise it shows the prompt with a
        // down-arrow drawable on the right.
        StringBuilder title = new StringBuilder();
        LinkedList<FilterMenuItem> list = new LinkedList<>();

        if (selectedMenus != null && selectedMenus.size() > 0) {
            Object[] objects = selectedMenus.keySet().toArray();
            for (int i = 0; i < objects.length; i++) {
                FilterMenuItem filterMenuItem = selectedMenus.get(objects[i].toString());
                if (filterMenuItem.value != null) {    //跳过没有 value 的项
                    list.add(filterMenuItem);
                }
            }
        }

        Collections.sort(list, (item1, item2) -> compareItems(item1, item2));


        if (!list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                title.append(list.get(i).title);
                if (i < list.size() - 1) {
                    title.append("·");
                }
            }
            selectedTitle = title.toString();

            titleView.setText(selectedTitle);
            titleView.setCompoundDrawables(null, null, null, null);
            titleView.setTextColor(Color.BLACK);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);

        } else {
            titleView.setText("点击筛选");
            titleView.setCompoundDrawables(null, null, getContext().getResources().getDrawable(R.mipmap.icon_mini_arr_down), null);
            titleView.setTextColor(Color.BLACK);
        }
    }

    /**
     * Cancels any earlier fetch first, so an older response cannot rebuild the menus after a newer
     * request. On error the bar is only hidden; unlike a failed response in applyResponse, the
     * listener is not told.
     */
    public void requestMenus(int channelId) {
        cancelRequest();

        //加载数据
        DramaApi.getInstance().fetchTypeExtend(channelId, this, new RequestCallback<String>() {
            @Override
            public void onError(@NonNull Throwable t) {
                super.onError(t);
                setVisibility(View.GONE);
            }

            @Override
            public void onSubscribe(@NonNull Subscription s) {
                super.onSubscribe(s);
                // Stored so that cancelRequest can stop this fetch later.
                subscription = s;
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // Network results are cached under the channel id, so the next bindGroups for this
                // channel uses them.
                applyResponse(channelId, response, true);
            }
        });

    }

    @Override
    public void bindGroups(int channelId, ConfigCateList.CateBean cateBean, TextView floatTitleView) {
        cateId = channelId;
        groups = new ArrayList<>();
        this.cateBean = cateBean;
        this.floatTitleView = floatTitleView;
        String typeExtend = PageCacheManager.INSTANCE.getHomeTypeExtend(channelId);

        if (!TextUtils.isEmpty(typeExtend)) {
            cancelRequest();
            applyResponse(channelId, typeExtend, false);
        } else {
            requestMenus(channelId);
        }
    }

    /**
     * The field is not cleared after cancel, so a later call cancels the same subscription again.
     */
    public void cancelRequest(){
        if(subscription!=null){
            subscription.cancel();
        }
    }

    /**
     * Also false when every group was skipped by its flag or by empty data.
     */
    public boolean hasMenuItems() {
        return groups != null && !groups.isEmpty();
    }

    /**
     * Joins the titles of selected items with a non-null value, in rank order, using a spaced
     * middle dot. Example: a class item titled A (rank 1) and an area item titled B (rank 2) give
     * "A · B". With no map, an empty map, or only null values, it returns the "all" label.
     */
    public  String buildTitle(Map<String, FilterMenuItem> selectedMenus) {
        StringBuilder title = new StringBuilder();
        LinkedList<FilterMenuItem> list = new LinkedList<>();

        if (selectedMenus != null && selectedMenus.size() > 0) {
            Object[] objects = selectedMenus.keySet().toArray();
            for (int i = 0; i < objects.length; i++) {
                FilterMenuItem filterMenuItem = selectedMenus.get(objects[i].toString());
                // The "all" items have an empty, non-null value, so they pass this check and
                // appear in the title.
                if (filterMenuItem.value != null) {    //跳过没有 value 的项
                    list.add(filterMenuItem);
                }
            }
        }

        Collections.sort(list, (item1, item2) -> compareItemsForTitle(item1, item2));


        if (!list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                title.append(list.get(i).title);
                if (i < list.size() - 1) {
                    title.append(" · ");
                }
            }
            return title.toString();
        }
        return "全部";
    }

    /**
     * Returns true whatever the superclass returns, so touches on empty parts of the bar are
     * consumed here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        requestDisallowInterceptTouchEvent(true);
        super.onTouchEvent(event);
        return true;
    }


    /**
     * Refetches for the last bound channel without checking the cache; cateBean and floatTitleView
     * stay as they were.
     */
    public void retry() {
        requestMenus(cateId);
    }

    /**
     * Styling runs even when there is no float view; applyFloatTitleStyle returns early in that
     * case.
     */
    public void setFloatTitle(Map<String, FilterMenuItem> menus) {
        if (floatTitleView != null) {
            floatTitleView.setText(buildTitle(menus));
        }
        applyFloatTitleStyle();
    }
}
