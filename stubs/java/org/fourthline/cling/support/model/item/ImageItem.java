package org.fourthline.cling.support.model.item;

import org.fourthline.cling.support.model.Res;

/**
 * STAND-IN for Cling's ImageItem: a DIDL-Lite item of class object.item.imageItem.
 */
public class ImageItem extends Item {
    public ImageItem(String id, String parentID, String title, String creator, Res... resource) {
        super(id, parentID, title, creator, "object.item.imageItem", resource);
    }
}
