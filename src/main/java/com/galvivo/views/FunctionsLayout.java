/*
 * Builds a grid of type-49 function cards, one for each enabled home tab, as soon as the layout is
 * inflated. The grid is hidden when no tab is enabled. On the pad2 layout mode the grid uses six
 * columns.
 */
package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.BaseLayout;
import com.galvivo.request.net.data.HomeTabs;
import com.galvivo.views.widgets.CustomGridView;

import java.util.List;

import app.common.LayoutModeHelper;
import app.home.ui.CardViewFactory;
import app.home.ui.TabsHelper;

public class FunctionsLayout extends BaseLayout {
    private CustomGridView gridView;
    private List<HomeTabs> tabs;

    public FunctionsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.funcation_layout;
    }

    @Override
    protected void onViewInflated(View view) {
        gridView = view.findViewById(R.id.grid_view);

        // Tabs are read once at inflation; later changes to the enabled set are not reflected
        // here.
        tabs = TabsHelper.getEnabledTabs();
        setVisibility(tabs.isEmpty() ? GONE : VISIBLE);
        // Clears the grid so cards are not added twice if inflation runs again.
        gridView.clearItems();
        if (LayoutModeHelper.getInstance().isCompatPad2()) {
            gridView.setRawCount(6);
        }
        for (int i = 0; i < tabs.size(); ++i) {
            CardItemData cardItemData = new CardItemData();
            cardItemData.setData(tabs.get(i));
            cardItemData.setCardType(49);
            // Each card is created and bound by hand and added straight to the grid, without a
            // RecyclerView adapter.
            AbsCardItemView itemView = CardViewFactory.getInstance().createCard(getContext(), 49);
            itemView.bindData(cardItemData);
            gridView.addView(itemView);
        }
    }
}
