package com.galvivo.module;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the list's vertical scroll offset (the sum of the dy values seen) and shows a divider line
 * under the page's top bar once the list has left its top, hiding it again back at the top.
 */
public class DividerScrollListener extends RecyclerView.OnScrollListener {

    private final View dividerView;
    private int scrollOffset;

    public DividerScrollListener(View dividerView) {
        this.dividerView = dividerView;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        scrollOffset += dy;
        // A list that can no longer scroll up is at its top, whatever the sum says.
        if (!recyclerView.canScrollVertically(-1)) {
            scrollOffset = 0;
        }
        if (dividerView != null) {
            dividerView.setVisibility(scrollOffset > 0 ? View.VISIBLE : View.GONE);
        }
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    public void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
    }

    public View getDividerView() {
        return dividerView;
    }
}
