/*
 * Feeds a RecyclerView from a list of CardItemData. Each item's cardType is used as its view type,
 * the factory builds a CardView2 for that type, and the card is wrapped in a RecyclerViewHolder.
 * Binding passes the item at that position to the card's bindData. setFactory must be called
 * before the first row is created.
 */
package com.galvivo.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.CardView2;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter {
    /**
     * Holds whatever list setItems was given, by reference, so later changes to the caller's list
     * show up here.
     */
    protected List<CardItemData> items = new ArrayList<>();
    private CardFactory factory;

    public void setItems(List<CardItemData> items) {
        // The new list replaces the old one (it may be the same list, grown), so every row is
        // announced as changed.
        this.items = items;
        notifyDataSetChanged();
    }

    public void setFactory(CardFactory factory) {
        this.factory = factory;
    }

    @Override public int getItemCount() {
        return items.size();
    }

    @Override public int getItemViewType(int position) {
        // The item's own cardType is passed back to onCreateViewHolder as viewType, so the factory
        // must know every type that appears in the list.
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
     * Payloads are ignored; a partial update rebinds the whole item, just like the two-argument
     * overload.
     */
    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, List payloads) {
        ((RecyclerViewHolder) holder).getCardView().bindData(items.get(position));
    }
}
