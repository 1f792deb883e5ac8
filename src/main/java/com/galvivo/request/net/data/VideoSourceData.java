package com.galvivo.request.net.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The episodes of a title on one source (DramaUtils.groupVideosBySource): sourceName is the
 * source's display name (the episodes' sourceCn), getSource the code of its episodes.
 */
public class VideoSourceData implements Serializable {

    private String sourceName;
    private ArrayList<DramaVideosBean> videoList;

    public VideoSourceData(String sourceName, ArrayList<DramaVideosBean> videoList) {
        this.sourceName = sourceName;
        this.videoList = videoList == null ? new ArrayList<>() : videoList;
    }

    public String getSourceName() {
        return sourceName;
    }

    /** The source code of the episodes (the first one's), for the play-URL parser. */
    public String getSource() {
        for (DramaVideosBean bean : videoList) {
            if (bean != null && bean.getSource() != null) {
                return bean.getSource();
            }
        }
        return sourceName;
    }

    public ArrayList<DramaVideosBean> getVideoList() {
        return videoList;
    }

    public int getEpisodeCount() {
        return videoList.size();
    }
}
