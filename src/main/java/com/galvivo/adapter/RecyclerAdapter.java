package com.galvivo.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.CardView2;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain adapter that keeps one CardItemData per row and builds each row through the CardFactory;
 * the factory must be set before the first row is created.
 */
public class RecyclerAdapter extends RecyclerView.Adapter {
    protected List<CardItemData> items = new ArrayList<>();
    private CardFactory factory;

    public void setItems(List<CardItemData> items) {
        // The start index is computed from the old list before it is replaced; with an empty old
        // list it is -1.
        int size = this.items.size() - 1;
        this.items = items;
        notifyItemRangeInserted(size, items.size());
    }

    public void setFactory(CardFactory factory) {
        this.factory = factory;
    }

    @Override public int getItemCount() {
        return items.size();
    }

    @Override public int getItemViewType(int position) {
        // The card type doubles as the RecyclerView view type, so rows with equal cardType share
        // recycled holders.
        return items.get(position).cardType;
    }

    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((RecyclerViewHolder) holder).getCardView().bindData(items.get(position));
    }

    @NonNull @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CardView2 itemView = factory.createCard(parent.getContext(), viewType);
        return new RecyclerViewHolder(itemView);
    }

    /**
     * Payloads are ignored here; every bind redraws the whole card.
     */
    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, List payloads) {
        ((RecyclerViewHolder) holder).getCardView().bindData(items.get(position));
    }
}
