/*
 * Supplies the tab used by the N-style filter bar. Each tab builds a FilterMenuExpandViewN, adds
 * it to the container's layout_sub_menu view and returns it, and inflates its own tab layout.
 */
package com.galvivo.views.filter;

import android.content.Context;
import android.view.ViewGroup;

import com.dytiantang.one.R;

public class FilterMenuBarItemN extends FilterMenuTab {

    FilterMenuBarItemN(FilterMenuBarView parent, String key, String title) {
        super(parent, key, title);
    }

    @Override
    protected FilterMenuExpandView createExpandMenu(ViewGroup container, Context context) {
        FilterMenuExpandViewN expandView = new FilterMenuExpandViewN(context);
        // The panel is added at creation time, so it already sits in the sub-menu layout before
        // any items are set.
        ViewGroup subMenuLayout=container.findViewById(R.id.layout_sub_menu);
        subMenuLayout.addView(expandView);
        return expandView;
    }

    @Override
    protected int getTabLayoutId() {
        return R.layout.search_movie_filter_bar_tab_item_n;
    }

}
