package org.fourthline.cling.support.model.item;

import java.util.Arrays;
import java.util.List;

import org.fourthline.cling.support.model.Res;

/**
 * STAND-IN for Cling's Item: a DIDL-Lite item, its ids, title, creator, UPnP class and resources.
 */
public class Item {
    private final String id;
    private final String parentID;
    private final String title;
    private final String creator;
    /**
     * Cling keeps this as DIDLObject.Class, read by getClazz.
     */
    private final String upnpClass;
    private final List<Res> resources;

    public Item(String id, String parentID, String title, String creator, String upnpClass, Res... resources) {
        this.id = id;
        this.parentID = parentID;
        this.title = title;
        this.creator = creator;
        this.upnpClass = upnpClass;
        // Fixed-size: adding throws, unlike Cling's list, which addResource grows.
        this.resources = Arrays.asList(resources);
    }

    public String getId() {
        return id;
    }

    public String getParentID() {
        return parentID;
    }

    public String getTitle() {
        return title;
    }

    public String getCreator() {
        return creator;
    }

    public String getUpnpClass() {
        return upnpClass;
    }

    public List<Res> getResources() {
        return resources;
    }
}
