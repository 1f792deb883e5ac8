/*
 * Maps the interstitial section of the ad JSON into one string per placement, such as home,
 * rankings, room, the pages, player pause, app resume and launch complete. Most placements also
 * have a matching *_interval string. RemoteAdConfig.getInterstitial returns this object, or an
 * empty instance when the section is missing. Every value is kept as a string, and nothing here
 * parses the intervals.
 */
package app.ads;

import com.google.gson.annotations.SerializedName;

/**
 * description : 广告插页配置
 */
public class RemoteAdConfigInter {

    @SerializedName("playback_pause_vertical_interstitial")
    public String playbackPauseVerticalInterstitial;

    @SerializedName("launch_complete_interstitial")
    public String launchCompleteInterstitial;

    @SerializedName("home_interstitial")
    public String homeInterstitial;

    @SerializedName("rankings_interstitial")
    public String rankingsInterstitial;

    /**
     * room_interstitial and launch_complete_interstitial are the two placements with no interval
     * field below.
     */
    @SerializedName("room_interstitial")
    public String roomInterstitial;

    @SerializedName("search_page_interstitial")
    public String searchPageInterstitial;

    @SerializedName("my_page_interstitial")
    public String myPageInterstitial;

    @SerializedName("playback_page_interstitial")
    public String playbackPageInterstitial;

    @SerializedName("history_page_interstitial")
    public String historyPageInterstitial;

    @SerializedName("download_page_interstitial")
    public String downloadPageInterstitial;

    @SerializedName("player_pause_landscape_interstitial")
    public String playerPauseLandscapeInterstitial;

    @SerializedName("application_resume_interstitial")
    public String applicationResumeInterstitial;

    /* 以下为插屏间隔 */

    @SerializedName("rankings_interstitial_interval")
    public String rankingsInterstitialInterval;

    /**
     * Gson also fills these String fields from a JSON number, storing the number's text.
     */
    @SerializedName("home_interstitial_interval")
    public String homeInterstitialInterval;

    @SerializedName("my_page_interstitial_interval")
    public String myPageInterstitialInterval;

    @SerializedName("search_page_interstitial_interval")
    public String searchPageInterstitialInterval;

    @SerializedName("history_page_interstitial_interval")
    public String historyPageInterstitialInterval;

    @SerializedName("playback_page_interstitial_interval")
    public String playbackPageInterstitialInterval;

    @SerializedName("playback_pause_vertical_interstitial_interval")
    public String playbackPauseVerticalInterstitialInterval;

    @SerializedName("player_pause_landscape_interstitial_interval")
    public String playerPauseLandscapeInterstitialInterval;

    @SerializedName("download_page_interstitial_interval")
    public String downloadPageInterstitialInterval;

    @SerializedName("application_resume_interstitial_interval")
    public String applicationResumeInterstitialInterval;

    /**
     * The output leaves out room_interstitial and every interval field, so logs built from it will
     * not show those values.
     */
    @Override
    public String toString() {
        return "RemoteAdConfigInterItem{" +
                "launch_complete_interstitial='" + launchCompleteInterstitial + '\'' +
                ", home_interstitial='" + homeInterstitial + '\'' +
                ", rankings_interstitial='" + rankingsInterstitial + '\'' +
                ", my_page_interstitial='" + myPageInterstitial + '\'' +
                ", search_page_interstitial='" + searchPageInterstitial + '\'' +
                ", playback_page_interstitial='" + playbackPageInterstitial + '\'' +
                ", history_page_interstitial='" + historyPageInterstitial + '\'' +
                ", playback_pause_vertical_interstitial='" + playbackPauseVerticalInterstitial + '\'' +
                ", download_page_interstitial='" + downloadPageInterstitial + '\'' +
                ", player_pause_landscape_interstitial='" + playerPauseLandscapeInterstitial + '\'' +
                ", application_resume_interstitial='" + applicationResumeInterstitial + '\'' +
                '}';
    }
}
