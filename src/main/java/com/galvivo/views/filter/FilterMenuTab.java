/*
 * One tab of a filter menu bar, pairing a tab view inflated from a layout with a
 * FilterMenuExpandView that lists the tab's items. Clicks on the tab go to the owning
 * FilterMenuBarView through onGroupClicked. The expand menu reports item picks and dismissal back
 * through this tab, which forwards them to the bar. The selected and enabled flags drive the title
 * color and the status icon tint, and setItems stamps the tab's group key onto every item before
 * handing them to the expand menu.
 */
package com.galvivo.views.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dytiantang.one.R;

import java.util.ArrayList;

import app.common.AppContext;

import app.skin2.SkinManager;

public class FilterMenuTab implements View.OnClickListener, FilterMenuExpandView.OnExpandMenuListener {
    public String title;
    public String groupKey;
    public View tabView;
    public ImageView statusView;
    public FilterMenuExpandView expandMenu;
    public ArrayList<FilterMenuItem> items;
    public boolean selected = false;
    public boolean enabled = true;
    private TextView titleView;
    private FilterMenuBarView menuBar;
    private Context context;

    FilterMenuTab(FilterMenuBarView menuBar, String groupKey, String title) {
        context = menuBar.getContext();
        this.title = title;
        this.groupKey = groupKey;
        this.menuBar = menuBar;
        // Inflated without a parent, so tabView is not attached to any container here.
        tabView = LayoutInflater.from(context).inflate(getTabLayoutId(), null);
        titleView = (TextView) tabView.findViewById(R.id.tv_name);
        statusView = (ImageView) tabView.findViewById(R.id.iv_status);
        // The layout from getTabLayoutId may omit tv_name or iv_status, so both views are
        // null-checked everywhere.
        if (this.titleView != null) {
            this.titleView.setText(this.title);
        }
        tabView.setOnClickListener(this);

        // The tab view is passed as the root, though the default createExpandMenu ignores it and
        // builds a plain FilterMenuExpandView.
        expandMenu = createExpandMenu((ViewGroup) tabView, context);
        expandMenu.setOnExpandMenuListener(this);

        // Starts unselected, with the unselected colors applied.
        updateStyle(false);
    }

    protected int getTabLayoutId() {
        return R.layout.search_movie_filter_bar_tab_item;
    }

    public void setTitle(String title) {
        if (this.titleView != null) {
            this.titleView.setText(title);
        }
    }

    @Override
    public void onItemSelected(FilterMenuItem item) {
        menuBar.updateSelectedMenu(item);
    }

    @Override
    public void onMenuDismissed(boolean dismissed) {
        menuBar.updateGroupState(this, dismissed);
    }

    public void attachExpandMenu(ViewGroup rootView) {
        expandMenu.removeChildMenu(rootView, false);
    }

    protected FilterMenuExpandView createExpandMenu(ViewGroup rootView, Context context) {
        return new FilterMenuExpandView(context);
    }

    /**
     * Overwrites each passed item's groupKey with this tab's key, so a later onItemSelected can be
     * tied to this group. The list must be non-null and is kept by reference. Returns this for
     * chaining.
     */
    public FilterMenuTab setItems(ArrayList<FilterMenuItem> items) {
        for (int i = 0; i < items.size(); ++i) {
            items.get(i).groupKey = groupKey;
        }
        this.items = items;
        expandMenu.setDataSet(items);
        return this;
    }

    public void updateStyle(boolean selected) {
        // A disabled tab ignores updates and keeps its last selected flag and colors.
        if (!enabled) {
            return;
        }
        this.selected = selected;
        int focusColor = SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_home_focous_text_color);
        if (!isSelected()) {
            // Unselected tabs use the fixed color_ff666666 resource instead of a skin color.
            focusColor = menuBar.getResources().getColor(R.color.color_ff666666);
        }
        if (titleView != null) {
            this.titleView.setTextColor(focusColor);
        }
        if (statusView != null) {
            // The status icon is tinted with the same color as the title.
            this.statusView.setColorFilter(focusColor);
            this.statusView.setSelected(this.selected);
        }

    }

    public boolean isSelected() {
        return this.selected;
    }

    public void applyOffset(ViewGroup rootView, float offset) {
        expandMenu.showIn(rootView, offset);
    }

    @Override
    public void onClick(View v) {
        menuBar.onGroupClicked(this);
    }
}
