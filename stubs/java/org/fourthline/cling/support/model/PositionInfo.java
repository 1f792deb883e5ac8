package org.fourthline.cling.support.model;

import org.fourthline.cling.model.ModelUtil;

/**
 * STAND-IN for Cling's PositionInfo: where a renderer is in its track, as GetPositionInfo answers.
 */
public class PositionInfo {
    private final String trackDuration;
    private final String trackURI;
    private final String relTime;

    public PositionInfo(String trackDuration, String trackURI, String relTime) {
        this.trackDuration = trackDuration == null ? "00:00:00" : trackDuration;
        this.trackURI = trackURI;
        this.relTime = relTime == null ? "00:00:00" : relTime;
    }

    public String getTrackDuration() {
        return trackDuration;
    }

    public String getTrackURI() {
        return trackURI;
    }

    public String getRelTime() {
        return relTime;
    }

    /**
     * Malformed times give 0 here, where Cling's ModelUtil.fromTimeString throws.
     */
    public long getTrackElapsedSeconds() {
        return ModelUtil.fromTimeString(relTime);
    }

    public long getTrackDurationSeconds() {
        return ModelUtil.fromTimeString(trackDuration);
    }
}
