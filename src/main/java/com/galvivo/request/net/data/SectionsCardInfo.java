package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One section of a home page: a name, a card style (1..7), how many rows to show, an optional
 * "more" link text, and its titles.
 */
public class SectionsCardInfo implements Serializable {

    @SerializedName("sectionName")
    private String sectionName;
    @SerializedName("cardStyle")
    private int cardStyle;
    @SerializedName("maxRow")
    private int maxRow;
    @SerializedName("moreText")
    private String moreText;
    @SerializedName("showArrow")
    private boolean showArrow;
    @SerializedName("vodList")
    private ArrayList<DramaBean> vodList;

    public String getSectionName() {
        return sectionName;
    }

    public int getCardStyle() {
        return cardStyle;
    }

    /** Rows to show; at least 1. */
    public int getMaxRow() {
        return maxRow > 0 ? maxRow : 1;
    }

    public String getMoreText() {
        return moreText;
    }

    public boolean showArrow() {
        return showArrow;
    }

    public ArrayList<DramaBean> getVodList() {
        return vodList;
    }

    /** The first maxCount titles (all when maxCount is 0 or less). */
    public List<DramaBean> getMovieList(int maxCount) {
        if (vodList == null) {
            return new ArrayList<>();
        }
        if (maxCount <= 0 || maxCount >= vodList.size()) {
            return vodList;
        }
        return new ArrayList<>(vodList.subList(0, maxCount));
    }
}
