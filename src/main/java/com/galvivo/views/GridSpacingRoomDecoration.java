/*
 * Splits the spacing between the columns of a GridLayoutManager by column index, so that each
 * column loses the same width and the cells stay equal. Children outside a grid layout, and
 * children that fill the whole row, get no offset.
 */
package com.galvivo.views;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格列表的等距间隔：列与列、行与行之间相隔 spacing 像素；includeEdge 为 true 时四周也留
 * spacing。占满整行的条目（列表头、加载更多）不加间隔。
 */
public class GridSpacingRoomDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final boolean includeEdge;

    public GridSpacingRoomDecoration(int spacing, boolean includeEdge) {
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (!(lm instanceof GridLayoutManager)
                || !(view.getLayoutParams() instanceof GridLayoutManager.LayoutParams)) {
            return;
        }
        int spanCount = ((GridLayoutManager) lm).getSpanCount();
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        if (lp.getSpanSize() >= spanCount) {
            return;
        }
        // The span index serves as the column number in both formulas.
        int column = lp.getSpanIndex();
        if (includeEdge) {
            // Example with spacing 30 and 3 columns: column 0 gets left 30 and right 10, column 1
            // gets 20 and 20, and column 2 gets 10 and 30. Each column loses 40, and neighbours
            // sit 30 apart. Rows get half the spacing above and below.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            outRect.top = spacing / 2;
            outRect.bottom = spacing / 2;
        } else {
            // Example with spacing 30 and 3 columns: column 0 gets left 0 and right 20, column 1
            // gets 10 and 10, and column 2 gets 20 and 0. Each column loses 20, and neighbours sit
            // 30 apart. Only the bottom gets a row gap.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            outRect.bottom = spacing;
        }
    }
}
