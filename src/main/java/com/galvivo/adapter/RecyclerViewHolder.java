/*
 * Holds a CardView2 together with its root view, so the adapters can reach the card and bind data
 * to it.
 */
package com.galvivo.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.core.CardView2;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    private CardView2 cardView;
    public RecyclerViewHolder(CardView2 cardView) {
        super(cardView.getView());
        this.cardView = cardView;
    }

    public CardView2 getCardView() {
        return cardView;
    }
}
