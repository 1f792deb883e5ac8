/*
 * Holds the info-flow ad string for each page, mapped by Gson from keys such as "myPage" and
 * "searchResultPage". RemoteAdConfig.getInfoFlow returns it, or an empty instance when the section
 * is absent.
 */
package app.ads;

import com.google.gson.annotations.SerializedName;

public class RemoteAdConfigFlow {

    /**
     * Each field stays null when its key is missing from the JSON.
     */
    @SerializedName("myPage")
    public String myPage;

    @SerializedName("playPage")
    public String playPage;

    @SerializedName("searchPage")
    public String searchPage;

    @SerializedName("searchResultPage")
    public String searchResultPage;

    @SerializedName("historyPage")
    public String historyPage;

    @SerializedName("downloadPage")
    public String downloadPage;

    @Override
    public String toString() {
        return "RemoteAdConfigFlowItem{" +
                "myPage='" + myPage + '\'' +
                ", playPage='" + playPage + '\'' +
                ", searchPage='" + searchPage + '\'' +
                ", searchResultPage='" + searchResultPage + '\'' +
                ", downloadPage='" + downloadPage + '\'' +
                ", historyPage='" + historyPage + '\'' +
                '}';
    }
}
