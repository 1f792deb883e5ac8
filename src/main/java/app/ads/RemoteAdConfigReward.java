/*
 * Maps the reward section of the ad JSON, covering the pre, index, pre-download and points reward
 * placements. Each placement has a string value and an *_interval string. RemoteAdConfig.getReward
 * returns an empty instance when the section is missing, and fields left unset stay null.
 */
package app.ads;

import com.google.gson.annotations.SerializedName;

public class RemoteAdConfigReward {

    @SerializedName("preReward")
    public String preReward;

    @SerializedName("indexReward")
    public String indexReward;

    @SerializedName("preDownloadReward")
    public String preDownloadReward;

    /**
     * Interval keys add "_interval" to the placement key, for example "preReward" becomes
     * "preReward_interval".
     */
    @SerializedName("preReward_interval")
    public String preRewardInterval;

    @SerializedName("preDownloadReward_interval")
    public String preDownloadRewardInterval;

    @SerializedName("indexReward_interval")
    public String indexRewardInterval;

    @SerializedName("pointsReward")
    public String pointsReward;

    @SerializedName("pointsReward_interval")
    public String pointsRewardInterval;

    @Override
    public String toString() {
        return "RemoteAdConfigRewardItem{" +
                "preReward='" + preReward + '\'' +
                ", indexReward='" + indexReward + '\'' +
                ", preDownloadReward='" + preDownloadReward + '\'' +
                ", preReward_interval='" + preRewardInterval + '\'' +
                ", indexReward_interval='" + indexRewardInterval + '\'' +
                ", preDownloadReward_interval='" + preDownloadRewardInterval + '\'' +
                ", pointsReward='" + pointsReward + '\'' +
                ", pointsReward_interval='" + pointsRewardInterval + '\'' +
                '}';
    }
}
