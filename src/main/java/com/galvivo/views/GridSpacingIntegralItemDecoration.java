/*
 * Gives each grid child the same half-spacing margin on all four sides, through getItemOffsets
 * only. The full-row check runs only when both the layout manager and the child's params are grid
 * types. Any other child, even in another layout manager, gets the half margin.
 */
package com.galvivo.views;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 积分商品网格的间隔：每个商品四周各留 spacing/2，使相邻商品相隔 spacing，外圈留 spacing/2；
 * 占满整行的条目（列表头、加载更多）不加间隔。
 */
public class GridSpacingIntegralItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public GridSpacingIntegralItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager && view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            // A span size equal to the span count marks an item that fills its row, such as a
            // header or a load-more row, and it gets no offset.
            if (lp.getSpanSize() >= ((GridLayoutManager) lm).getSpanCount()) {
                return;
            }
        }
        // Integer division drops an odd pixel: a spacing of 15 gives 7 per side, so neighbours end
        // up 14 apart.
        int half = spacing / 2;
        outRect.set(half, half, half, half);
    }
}
