/*
 * Turns a pick in the source selector dialog into an EventBus CountEvent that carries the picked
 * item's position and the constant 4, for RoomDetailFragment to handle.
 */
package com.galvivo.module.player;

import com.galvivo.views.ListSelectorDialog;

import app.event.CountEvent;

import org.greenrobot.eventbus.EventBus;

class PlayerSourceSelectListener implements ListSelectorDialog.OnItemSelectListener {

    final RoomDetailFragment f;

    PlayerSourceSelectListener(RoomDetailFragment f) {
        super();
        this.f = f;
    }

    @Override
    public void onItemSelect(ListSelectorDialog.SelectorItem item) {
        EventBus.getDefault().post(new CountEvent(item.position, 4));
    }
}
