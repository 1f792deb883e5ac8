package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One tab of the main tab bar or one entry of the function list (config config.function.list,
 * config.home.tabs.v4): tag names the built-in fragment (f0, f1, ...); view and plugin name a
 * plugin fragment instead; open marks the tab opened at start; obj is an argument of the tab.
 */
public class HomeTabs implements Serializable {

    @SerializedName("name")
    private String name;
    @SerializedName("des")
    private String des;
    @SerializedName("tag")
    private String tag;
    @SerializedName("enable")
    private boolean enable;
    @SerializedName("open")
    private boolean open;
    @SerializedName("obj")
    private String obj;
    @SerializedName("view")
    private String view;
    @SerializedName("plugin")
    private String plugin;

    public String getName() {
        return name;
    }

    public String getDes() {
        return des;
    }

    public String getTag() {
        return tag;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isOpen() {
        return open;
    }

    public String getObj() {
        return obj;
    }

    public String getView() {
        return view;
    }

    public String getPlugin() {
        return plugin;
    }
}
