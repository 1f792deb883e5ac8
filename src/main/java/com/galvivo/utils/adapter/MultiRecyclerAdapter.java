/*
 * Adapts a list of ConfigHolder rows for a RecyclerView, with an optional header view before them
 * and an optional footer view after them. Adapter positions map to list indexes by subtracting one
 * when a header exists. The header and footer get the reserved view types -1 and -2, and every
 * other view type is a layout resource that onCreateViewHolder inflates. Subclasses supply the
 * rows and bind each one in bindItem using its list index.
 */
package com.galvivo.utils.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import recycler.ConfigHolder;

public abstract class MultiRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Holds data rows only; the header and footer are separate views that occupy the first and
     * last adapter positions. Subclasses fill it.
     */
    protected List<ConfigHolder> items = new ArrayList<>();
    private View headerView;
    private View footerView;

    private boolean isHeaderOrFooter(int position) {
        if (position == 0 && headerView != null) {
            return true;
        }
        // When present, the footer is always at the last adapter position, after any header and
        // all items.
        if (position == getItemCount() - 1 && footerView != null) {
            return true;
        }

        return false;
    }

    @Override
    public int getItemCount() {
        int count = items.size();
        if (headerView != null) {
            count += 1;
        }
        if (footerView != null) {
            count += 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && headerView != null) {
            return -1;
        }
        if (getItemCount() - 1 == position && footerView != null) {
            return -2;
        }

        // With a header and three items the count is five: position 0 is the header, 4 is the
        // footer, and position 2 maps to items index 1.
        int index = position;
        if (headerView != null && index > 0) {
            index--;
        }

        // An item type must be an inflatable layout id and must not be -1 or -2, because those
        // values belong to the header and footer.
        return items.get(index).getItemType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int index) {
        if (isHeaderOrFooter(index)) {
            return;
        }

        MultiViewHolder holder = (MultiViewHolder) viewHolder;
        int position = index;
        if (headerView != null && position > 0) {
            position--;
        }
        if (holder.getItemView() == footerView || holder.getItemView() == headerView) {
            return;
        }

        final int finalPosition = position;
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        holder.getItemView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        // bindItem receives the list index, not the adapter position, so subclasses can read items
        // directly.
        bindItem(holder, finalPosition, items.get(finalPosition));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -1) {
            return new MultiViewHolder(headerView);
        } else if (viewType == -2) {
            return new MultiViewHolder(footerView);
        }
        // the view type of an item is its layout resource id
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, null);
        return new MultiViewHolder(itemView);
    }

    public abstract void bindItem(MultiViewHolder holder, int index, ConfigHolder configHolder);
}
