/*
 * Ad group that Gson fills from the serialized names below: a position matched against the slot,
 * an open flag, a rotation interval, layout values and a list of ads. key carries no Gson
 * annotations; AdPresenter.filterAds sets it after parsing and also replaces ads with the filtered
 * list.
 */
package app.adv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galvivo.adv.model.AdvItemModel;

import java.util.List;

public class AdEvent {

    /**
     * Compared with getAdvPosition in filterAds, which drops groups at any other position.
     */
    @SerializedName("pos")
    @Expose
    private int pos;
    @SerializedName("open")
    @Expose
    private boolean open;
    /**
     * Seconds between rotations, since handleMessage multiplies it by 1000; a value of 0 or less
     * turns rotation off.
     */
    @SerializedName("interval")
    @Expose
    private int interval;
    @SerializedName("closeEnable")
    @Expose
    private boolean closeEnable;
    @SerializedName("posX")
    @Expose
    private int posX;
    @SerializedName("posY")
    @Expose
    private int posY;
    @SerializedName("width")
    @Expose
    private int width;
    @SerializedName("height")
    @Expose
    private int height;
    /**
     * May be null after parsing, so the presenter checks for null before use.
     */
    @SerializedName("ads")
    @Expose
    private List<AdvItemModel> ads;

    private String key;

    public boolean isCloseEnable() {
        return closeEnable;
    }

    public String getKey() {
        return key;
    }

    public List<AdvItemModel> getAds() {
        return ads;
    }

    public int getHeight() {
        return height;
    }

    public int getInterval() {
        return interval;
    }

    public int getPosX() {
        return posX;
    }

    public int getPos() {
        return pos;
    }

    public int getPosY() {
        return posY;
    }

    public int getWidth() {
        return width;
    }

    public boolean isOpen() {
        return open;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setAds(List<AdvItemModel> ads) {
        this.ads = ads;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
