/*
 * Builds a search filter bar with three dropdown tabs for sort order, year and region, plus
 * optional rows of actor and tag chips read from ConfigManager. bindGroups creates the tabs and
 * lays them into wrapperLayout, and applySelection and the setSelected methods mark items and tab
 * titles from outside state. A tab click goes through onGroupClicked, which opens or closes that
 * tab's expand menu on the view two levels up. A picked item is stored per group key in
 * selectedMenus and the whole map goes to OnMenuListener, while chips report a single searchActor
 * or searchTag entry through onFilterChanged. onViewInflated must run before any use of views or
 * selectedMenus, and bindGroups before anything that walks groups.
 */
package com.galvivo.views.filter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.base.BaseLayout;
import app.log2.Logger;
import com.galvivo.request.net.data.ConfigCateList;
import com.galvivo.request.net.data.ConfigIndexModels;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.config.ConfigManager;

import json.JsonHelper;

public class FilterMenuBarView extends BaseLayout {

    /**
     * Holds the three layouts looked up once from the inflated root, so later code reaches them
     * without repeated findViewById calls.
     */
    static class FilterViews {
        LinearLayout actorsLayout;
        LinearLayout tagsLayout;
        LinearLayout wrapperLayout;

        FilterViews(View rootView) {
            actorsLayout = (LinearLayout) rootView.findViewById(R.id.layout_actors);
            tagsLayout = (LinearLayout) rootView.findViewById(R.id.layout_tags);
            wrapperLayout = (LinearLayout) rootView.findViewById(R.id.layout_wrapper);
        }
    }

    /**
     * Null until bindGroups runs; its order is relied on elsewhere, with index 0 as the order tab
     * and index 1 as the second tab.
     */
    protected List<FilterMenuTab> groups;
    protected FilterViews views;
    protected ConfigIndexModels actors;
    protected ConfigIndexModels tags;
    public OnMenuListener menuListener;

    /**
     * Keyed by group key, so a new pick in a group replaces the earlier pick for that group.
     */
    public Map<String, FilterMenuItem> selectedMenus;

    public FilterMenuBarView(Context context) {
        super(context);
    }

    public FilterMenuBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterMenuBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_movie_filter_tab_bar;
    }

    @Override
    protected void onViewInflated(View rootView) {
        views = new FilterViews(rootView);
        selectedMenus = new HashMap<>();
    }

    /**
     * Factory hooks that subclasses can override to supply their own tab and item types; every tab
     * and menu entry in this class is created through them.
     */
    protected FilterMenuTab createGroup(FilterMenuBarView filterMenuBarView, String groupKey, String title) {
        return new FilterMenuTab(filterMenuBarView, groupKey, title);
    }

    protected FilterMenuItem createMenuItem(Context context, String value, String title) {
        return new FilterMenuItem(context, value, title);
    }

    /**
     * Rebuilds wrapperLayout: it is cleared and every group tab is added back with equal weight.
     */
    protected void refreshGroupLayout() {
        views.wrapperLayout.removeAllViews();
        LinearLayout.LayoutParams lp = null;
        for (int i=0; i<groups.size(); i++) {
            // Each tab gets WRAP_CONTENT width with weight 1, so the space left in wrapperLayout
            // is split equally among the tabs.
            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.weight = 1.0f;
            views.wrapperLayout.addView(groups.get(i).tabView, lp);
        }
    }

    /**
     * Marks items from a key-to-value map, matching each item by its own groupKey; a group's title
     * becomes the title of whichever item is selected last in its loop.
     */
    public void applySelection(Map<String, String> param) {
        Logger.debug("notifySelect", "param=" + JsonHelper.getInstance().toJson(param));
        for (int i=0; i<groups.size(); i++) {
            for (int j=0; j<groups.get(i).items.size(); j++) {
                // When the map has the key, an item is selected on an exact value match, or when
                // the value is "" and the item value is null or empty.
                if (param.containsKey(groups.get(i).items.get(j).groupKey)) {
                    String value = param.get(groups.get(i).items.get(j).groupKey);
                    if (TextUtils.equals(value, groups.get(i).items.get(j).value)) {
                        groups.get(i).items.get(j).setSelected(true);
                        groups.get(i).setTitle(groups.get(i).items.get(j).title);
                    } else if (TextUtils.equals("", value) && TextUtils.isEmpty(groups.get(i).items.get(j).value)) {
                        groups.get(i).items.get(j).setSelected(true);
                        groups.get(i).setTitle(groups.get(i).items.get(j).title);
                    } else {
                        groups.get(i).items.get(j).setSelected(false);
                    }
                }
                else {
                    // When the key is absent, only an item whose value is exactly "" is selected;
                    // TextUtils.equals("", null) is false, so an item with a null value is not
                    // picked here.
                    if (TextUtils.equals("", groups.get(i).items.get(j).value)) {
                        groups.get(i).items.get(j).setSelected(true);
                        groups.get(i).setTitle(groups.get(i).items.get(j).title);
                    } else if (TextUtils.equals("排序", groups.get(i).title)) {
                        if (j==0) {
                            groups.get(i).items.get(j).setSelected(true);
                            groups.get(i).setTitle(groups.get(i).items.get(j).title);
                        } else {
                            groups.get(i).items.get(j).setSelected(false);
                        }
                    } else {
                        groups.get(i).items.get(j).setSelected(false);
                    }
                }
            }
        }
    }

    /**
     * Starts with an all-years entry whose value is null, followed by years from the current one
     * downward.
     */
    protected ArrayList<FilterMenuItem> getDateMenus() {
        ArrayList<FilterMenuItem> menus = new ArrayList<>();
        menus.add(createMenuItem(getContext(), null, "全部年份"));
        Date date = new Date();
        // Date.getYear returns years since 1900, so i + 1900 is the calendar year, and the loop
        // stops at i = 61, which makes 1961 the oldest entry.
        for (int i= date.getYear(); i>60; i--) {
            menus.add(createMenuItem(getContext(), "" + (i + 1900), (i + 1900) + "年"));
        }

        menus.get(0).setSelected(true);
        return menus;
    }

    /**
     * Each value is a sort field key sent as the order, and the label is what the tab shows; the
     * first entry is preselected.
     */
    protected ArrayList<FilterMenuItem> getOrderMenus() {
        ArrayList<FilterMenuItem> menus =new ArrayList<>();

        menus.add(createMenuItem(getContext(), "vod_id", "默认排序"));
        menus.add(createMenuItem(getContext(), "vod_hits", "最热"));
        menus.add(createMenuItem(getContext(), "vod_year", "最新"));
        menus.add(createMenuItem(getContext(), "vod_score", "好评"));
        menus.add(createMenuItem(getContext(), "vod_hits", "总播放"));
        menus.add(createMenuItem(getContext(), "vod_hits_day", "日播放"));
        menus.add(createMenuItem(getContext(), "vod_hits_week", "周播放"));
        menus.add(createMenuItem(getContext(), "vod_hits_month", "月播放"));

        menus.get(0).setSelected(true);
        return menus;
    }

    /**
     * The first entry has a null value, meaning no region filter; every other entry uses its label
     * as its value.
     */
    protected ArrayList<FilterMenuItem> getRegionMenus() {
        ArrayList<FilterMenuItem> menus = new ArrayList<>();
        menus.add(createMenuItem(getContext(), null, "全部地区"));
        menus.add(createMenuItem(getContext(), "大陆", "大陆"));
        menus.add(createMenuItem(getContext(), "美国", "美国"));
        menus.add(createMenuItem(getContext(), "香港", "香港"));
        menus.add(createMenuItem(getContext(), "台湾", "台湾"));
        menus.add(createMenuItem(getContext(), "日本", "日本"));
        menus.add(createMenuItem(getContext(), "英国", "英国"));
        menus.add(createMenuItem(getContext(), "韩国", "韩国"));
        menus.add(createMenuItem(getContext(), "泰国", "泰国"));
        menus.add(createMenuItem(getContext(), "印度", "印度"));
        menus.add(createMenuItem(getContext(), "法国", "法国"));
        menus.add(createMenuItem(getContext(), "德国", "德国"));
        menus.add(createMenuItem(getContext(), "俄罗斯", "俄罗斯"));
        menus.add(createMenuItem(getContext(), "欧洲", "欧洲"));
        menus.get(0).setSelected(true);
        return menus;
    }


    /**
     * Retitles the tab whose groupKey matches the picked item, resets its style and hands its
     * expand menu back to the anchor view.
     */
    protected void updateSelectedMenu(FilterMenuItem selected) {
        for (int i=0; i<groups.size(); i++) {
            if (groups.get(i).groupKey.equals(selected.groupKey)) {
                groups.get(i).setTitle(selected.title);
                groups.get(i).updateStyle(false);
                groups.get(i).attachExpandMenu(this.getAnchorView());
            }
        }

        // The listener always gets the whole accumulated map, not only the item that changed.
        selectedMenus.put(selected.groupKey, selected);
        if (null != menuListener) {
            menuListener.onMenusChanged(selectedMenus);
        }
    }

    /**
     * Replaces any earlier tabs; the order of the adds fixes the indexes that setSelectedOrder and
     * setSelectedCategory read.
     */
    public void bindGroups(int position, ConfigCateList.CateBean titles, TextView titleView) {
        groups = new ArrayList<>();
        groups.clear();
        groups.add(createGroup(this, "orderBy", "推荐").setItems(getOrderMenus()));
        groups.add(createGroup(this, "vodYear", "时间").setItems(getDateMenus()));
        groups.add(createGroup(this, "vodArea", "地区").setItems(getRegionMenus()));

        refreshGroupLayout();
    }

    /**
     * Bottom edge of this bar, plus the parent's vertical translation, used as the offset where an
     * opened menu is placed in the anchor view.
     */
    private float getAnchorMargin() {
        return getY() + getMeasuredHeight() + ((View)getParent()).getTranslationY();
    }
    /**
     * The casts expect the parent to be a View and the grandparent a ViewGroup; any other
     * hierarchy throws ClassCastException.
     */
    private ViewGroup getAnchorView() {
        return (ViewGroup)getParent().getParent();
    }

    /**
     * True while any tab's expand drawer is open; onGroupClicked uses it to ignore clicks until
     * that drawer closes.
     */
    private boolean isAnyGroupExpanded() {
        for (int i=0; i<groups.size(); i++) {
            if (groups.get(i).expandMenu.isDrawerOpen()) {
                return true;
            }
        }
        return false;
    }

    private void deselectOtherGroups( FilterMenuTab selectedGroup) {
        for (int i=0; i<groups.size(); i++) {
            if (selectedGroup != groups.get(i) && groups.get(i).isSelected()) {
                groups.get(i).updateStyle(false);
            }
        }
    }

    /**
     * Toggles the clicked tab after clearing any other selected tab, so at most one tab is styled
     * as open at a time.
     */
    protected void onGroupClicked(FilterMenuTab group) {
        if (isAnyGroupExpanded()) return;

        deselectOtherGroups(group);
        group.updateStyle(!group.isSelected());

        // The isSelected check reads the style just toggled, so a tab that is now selected opens
        // at the bar's bottom edge, and one now cleared gives its menu back to the anchor.
        if (group.isSelected()) {
            group.applyOffset(this.getAnchorView(), this.getAnchorMargin());
        } else {
            group.attachExpandMenu(this.getAnchorView());
        }
    }

    /**
     * With dismiss the tab is cleared; otherwise a tab already selected clears the others and has
     * its selected style applied again, and an unselected tab is left alone.
     */
    protected void updateGroupState(FilterMenuTab group, boolean dismiss) {
        if (dismiss) {
            group.updateStyle(false);
        } else {
            if (group.isSelected()) {
                deselectOtherGroups(group);
                group.updateStyle(true);
            }
        }
    }

    public void setOnMenuListener(OnMenuListener l) {
        menuListener = l;
    }

    /**
     * Ignores an empty name; otherwise reloads the actor list from config on every call, before
     * the chips are rebuilt.
     */
    public void setSelectedActor(String actor) {
        if (TextUtils.isEmpty(actor)) {
            return;
        }

        actors = ConfigManager.getInstance().getObject("config.index.actors", ConfigIndexModels.class, null);
        if (null == actors) {
            return;
        }
        int pos = -1;
        for (int i = 0; i < actors.getList().size(); i++) {
            if (TextUtils.equals(actor,actors.getList().get(i).getName())) {
                pos = i;
                break;
            }
        }
        // A swap, not a shift: with the match at index 3 it trades places with index 0, so the
        // former first actor moves to index 3; pos 0 or -1 leaves the list as it is.
        if (pos > 0) {
            Collections.swap(actors.getList(), 0, pos);
        }
        populateActors(actor);
    }

    /**
     * Sends only the tapped actor's name under searchActor; nothing is sent when no listener is
     * set.
     */
    private FilterItemViewHolder.OnSelectedListener actorSelectListener = new FilterItemViewHolder.OnSelectedListener() {

        @Override
        public void onItemSelected(ConfigIndexModels.TagListBean item) {
            if (null != menuListener) {
                Map<String, String> param = new HashMap<String, String>();
                param.put("searchActor", item.getName());
                menuListener.onFilterChanged(param);
            }
        }
    };

    // An actor missing from the configured list is shown first with a default icon.
    private void populateActors(String selected) {
        if (null ==actors || null == actors.getList() || actors.getList().isEmpty()) {
            views.actorsLayout.setVisibility(View.GONE);
            return;
        }
        views.actorsLayout.removeAllViews();

        boolean selectedIfFound = false;
        // Holders are collected before any view is added, so a missing actor can be put at the
        // head with addFirst.
        LinkedList<FilterItemViewHolder> holders = new LinkedList<>();
        FilterItemViewHolder fivh = null;
        for (int i=0; i<actors.getList().size(); i++) {
            fivh = new FilterItemViewHolder(getContext());
            // Type 0 marks an entry as an actor chip, as opposed to type 1 for tags, and the
            // selected flag is reset on each rebuild.
            actors.getList().get(i).setType(0);
            boolean matched = TextUtils.equals(selected, actors.getList().get(i).getName());
            actors.getList().get(i).setSelected(matched);
            if (matched) {
                selectedIfFound = true;
            }
            fivh.bindData(actors.getList().get(i));
            fivh.setOnSelectedListener(actorSelectListener);
            holders.add(fivh);
        }
        // setSelectedActor never passes an empty name, so this extra chip always has a name to
        // show.
        if (!selectedIfFound) {
            fivh = new FilterItemViewHolder(getContext());
            ConfigIndexModels.TagListBean item = new ConfigIndexModels.TagListBean();
            item.setName(selected);
            item.setResId(R.mipmap.user_icon_default);
            item.setSelected(true);
            fivh.bindData(item);
            fivh.setOnSelectedListener(actorSelectListener);
            holders.addFirst(fivh);
        }
        for (int i=0; i<holders.size(); i++) {
            views.actorsLayout.addView(holders.get(i), new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        views.actorsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Compares cid with the string form of each value in the second tab, so an entry with a null
     * value matches only the text "null"; the layout is then rebuilt to show the new title.
     */
    public void setSelectedCategory(String cid) {
        if (TextUtils.isEmpty(cid) || null == groups || groups.size() < 2) {
            return;
        }

        for(int i = 0; i < groups.get(1).items.size(); i++) {
            if (cid.equals(groups.get(1).items.get(i).value + "")) {
                groups.get(1).items.get(i).setSelected(true);
                groups.get(1).setTitle(groups.get(1).items.get(i).title);
            } else {
                groups.get(1).items.get(i).setSelected(false);
            }
        }
        refreshGroupLayout();
    }

    /**
     * Same matching as setSelectedCategory but on the first tab, whose values are the sort field
     * keys; the "vod_hits" key appears twice, and the last match sets the title.
     */
    public void setSelectedOrder(String order) {
        if (TextUtils.isEmpty(order) || null == groups || groups.size() < 1) {
            return;
        }

        for(int i = 0; i < groups.get(0).items.size(); i++) {
            if (order.equals(groups.get(0).items.get(i).value + "")) {
                groups.get(0).items.get(i).setSelected(true);
                groups.get(0).setTitle(groups.get(0).items.get(i).title);
            } else {
                groups.get(0).items.get(i).setSelected(false);
            }
        }
        refreshGroupLayout();
    }

    /**
     * Same flow as setSelectedActor, but on the tags config list, with no synthetic chip for a tag
     * that is missing.
     */
    public void setSelectedTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        tags = ConfigManager.getInstance().getObject("config.index.tags", ConfigIndexModels.class, null);
        if (null == tags) {
            return;
        }
        int pos = -1;
        for (int i = 0; i < tags.getList().size(); i++) {
            if (TextUtils.equals(tag,tags.getList().get(i).getName())) {
                pos = i;
                break;
            }
        }
        if (pos > 0) {
            Collections.swap(tags.getList(), 0, pos);
        }
        populateTags(tag);
    }

    private void populateTags(String selected) {
        if (null == tags || null == tags.getList() || tags.getList().isEmpty()) {
            views.tagsLayout.setVisibility(View.GONE);
            return;
        }
        views.tagsLayout.removeAllViews();

        for (int i=0; i<tags.getList().size(); i++) {
            FilterItemViewHolder holder = new FilterItemViewHolder(getContext());
            // Type 1 marks a tag chip; each holder is added to the layout at once because no entry
            // is ever put ahead of the list.
            tags.getList().get(i).setType(1);
            boolean matched = TextUtils.equals(selected, tags.getList().get(i).getName());
            tags.getList().get(i).setSelected(matched);
            holder.bindData(tags.getList().get(i));
            views.tagsLayout.addView(holder, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // Each chip reports through onTagSelected, which sends only the tag name under
            // searchTag.
            holder.setOnSelectedListener(tag -> onTagSelected(tag));
        }
        views.tagsLayout.setVisibility(View.VISIBLE);
    }

    private void onTagSelected(ConfigIndexModels.TagListBean tag) {
        if (null != menuListener) {
            Map<String, String> param = new HashMap<String, String>();
            param.put("searchTag", tag.getName());
            menuListener.onFilterChanged(param);
        }
    }

    /**
     * onMenusChanged carries the tab selections keyed by group, while onFilterChanged carries a
     * single chip filter as plain strings.
     */
    public interface OnMenuListener {
        void onMenusChanged(Map<String, FilterMenuItem> menus);

        void onMenusRestored(Map<String, FilterMenuItem> menus);

        void onFilterChanged(Map<String, String> menus);
    }
}
