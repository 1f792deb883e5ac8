/*
 * Title item for an expandable filter menu. It inflates its own item layout and colors the title
 * by the enabled flag inherited from FilterMenuItem: the skin's focus color when enabled, the main
 * text color when disabled.
 */
package com.galvivo.views.filter;

import android.content.Context;

import com.dytiantang.one.R;

import app.common.AppContext;
import app.common.ResourceUtils;

import app.skin2.SkinManager;

public class FilterMenuExpandItemView extends FilterMenuItem {

    FilterMenuExpandItemView(Context context, String groupKey, String title) {
        super(context, groupKey, title);
        int focusColor = SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_home_focous_text_color);
        // The color depends only on enabled, not on selection, and updateStyle applies the same
        // rule again.
        titleView.setTextColor(!enabled ? SkinManager.getInstance().getColor(AppContext.getContext(),
                R.color.skin_home_main_text_color) : focusColor);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.filter_menu_expand_view_item_n;
    }

    @Override
    public void updateStyle(boolean selected) {
        super.updateStyle(selected);
        this.titleView.setSelected(selected);
        int focusColor = SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_home_focous_text_color);
        titleView.setTextColor(!enabled ? SkinManager.getInstance().getColor(AppContext.getContext(),
                R.color.skin_home_main_text_color) : focusColor);
        // Only enabled items get the selected-state background; disabled ones have it cleared.
        titleView.setBackground(enabled ? ResourceUtils.getSelectedBackground() : null);
    }
}
