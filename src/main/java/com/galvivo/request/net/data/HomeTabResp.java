/*
 * Holds the tab bar layout that Gson reads from JSON, with one HomeTabs per place on the bar, each
 * under its own key. The class has no setters or logic, and callers read each place through its
 * getter.
 */
package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

/** The main tabs by place (config config.home.tabs.v4); a tab left out is not shown. */
public class HomeTabResp {

    /**
     * Gson leaves a field null when its key is absent, so every getter here can return null for a
     * place the JSON does not list, and callers must check before using it.
     */
    @SerializedName("index")
    private HomeTabs index;
    @SerializedName("rank")
    private HomeTabs rank;
    @SerializedName("discover")
    private HomeTabs discover;
    @SerializedName("discover2")
    private HomeTabs discover2;
    @SerializedName("discover3")
    private HomeTabs discover3;
    @SerializedName("discover4")
    private HomeTabs discover4;
    @SerializedName("room")
    private HomeTabs room;
    @SerializedName("mine")
    private HomeTabs mine;

    public HomeTabs getIndex() {
        return index;
    }

    public HomeTabs getRank() {
        return rank;
    }

    public HomeTabs getDiscover() {
        return discover;
    }

    public HomeTabs getDiscover2() {
        return discover2;
    }

    public HomeTabs getDiscover3() {
        return discover3;
    }

    public HomeTabs getDiscover4() {
        return discover4;
    }

    public HomeTabs getRoom() {
        return room;
    }

    public HomeTabs getMine() {
        return mine;
    }
}
