/*
 * Wraps one row view for MultiRecyclerAdapter, which compares getItemView against its header and
 * footer views and passes the holder to bindItem.
 */
package com.galvivo.utils.adapter;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MultiViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> views;

    public MultiViewHolder(View itemView) {
        super(itemView);
        views = new SparseArray<>();
    }

    public View getItemView() {
        return itemView;
    }
}
