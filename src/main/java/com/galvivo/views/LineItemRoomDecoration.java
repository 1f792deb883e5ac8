package com.galvivo.views;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gap between the cards of a one-line room list: spacing pixels before every card but the first,
 * along the list's orientation (horizontal: left, vertical: top).
 */
public class LineItemRoomDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public LineItemRoomDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position <= 0) {
            return;
        }
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        boolean vertical = lm instanceof LinearLayoutManager
                && ((LinearLayoutManager) lm).getOrientation() == RecyclerView.VERTICAL;
        if (vertical) {
            outRect.top = spacing;
        } else {
            outRect.left = spacing;
        }
    }
}
