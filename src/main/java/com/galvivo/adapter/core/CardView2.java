/*
 * The contract the adapters use for a card: getView supplies the holder's view, and bindData or
 * bindPayloads fill it.
 */
package com.galvivo.adapter.core;

import android.view.View;

import com.galvivo.base.IBaseListInterface;

import java.util.List;

import app.base.CardEventListener;

public interface CardView2<P> {

    void refresh();

    void bindPayloads(List payloads);

    void bindData(P p);

    View getView();

    void setBaseEventImpl(CardEventListener baseEventInterface);

    void setBaseListImpl(IBaseListInterface baseListInterface);
}
