package org.fourthline.cling.support.model.item;

import org.fourthline.cling.support.model.Res;

/**
 * STAND-IN for Cling's VideoItem: a DIDL-Lite item of class object.item.videoItem.
 */
public class VideoItem extends Item {
    public VideoItem(String id, String parentID, String title, String creator, Res... resource) {
        super(id, parentID, title, creator, "object.item.videoItem", resource);
    }
}
