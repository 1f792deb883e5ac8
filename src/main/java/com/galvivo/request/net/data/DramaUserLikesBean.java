/*
 * Gson model of one user's rating of a title, holding its record id, the title's vodId and a star
 * count.
 */
package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The signed-in user's like (rating) of a title (DramaBean.userLikes). */
public class DramaUserLikesBean implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("vodId")
    private int vodId;
    @SerializedName("stars")
    private float stars;

    public int getId() {
        return id;
    }

    public int getVodId() {
        return vodId;
    }

    /**
     * A float, so fractional ratings are kept as sent.
     */
    public float getStars() {
        return stars;
    }
}
