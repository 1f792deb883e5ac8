package com.galvivo.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Header row of a RecyclerListAdapter list: holds the page's header view as it is.
 */
public class HeaderViewHolder extends RecyclerView.ViewHolder {

    public HeaderViewHolder(View view) {
        super(view);
    }
}
