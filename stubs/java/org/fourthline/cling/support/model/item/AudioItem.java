package org.fourthline.cling.support.model.item;

import org.fourthline.cling.support.model.Res;

/**
 * STAND-IN for Cling's AudioItem: a DIDL-Lite item of class object.item.audioItem.
 */
public class AudioItem extends Item {
    public AudioItem(String id, String parentID, String title, String creator, Res... resource) {
        super(id, parentID, title, creator, "object.item.audioItem", resource);
    }
}
