/*
 * Describes one plugin route read from JSON, holding a key, an action, a fragment name, a version
 * code and a notify flag.
 */
package app.plugin;

import com.google.gson.annotations.SerializedName;

public class PluginRoute {

    @SerializedName("pKey")
    private String key;
    @SerializedName("pAction")
    private String action;
    @SerializedName("pFragment")
    private String fragment;
    @SerializedName("vCode")
    private int versionCode;
    /**
     * Gson builds this class through its implicit no-arg constructor, so this initializer runs and
     * a missing "pNotify" key leaves true.
     */
    @SerializedName("pNotify")
    private boolean notify = true;

    public String getAction() {
        return action;
    }

    public String getFragment() {
        return fragment;
    }

    public String getKey() {
        return key;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
