package org.fourthline.cling.support.model;

import java.util.ArrayList;
import java.util.List;

import org.fourthline.cling.support.model.item.Item;

/**
 * STAND-IN for Cling's DIDLContent: the items of one DIDL-Lite document.
 */
public class DIDLContent {
    private final List<Item> items = new ArrayList<>();

    public DIDLContent addItem(Item item) {
        items.add(item);
        return this;
    }

    public List<Item> getItems() {
        return items;
    }
}
