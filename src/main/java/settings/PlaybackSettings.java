package settings;

import app.device2.CacheManager;

/**
 * Playback state kept per video (the key set with setSelectedVideo: a video id, or the URL when
 * there is none): the position to start from (getSelectedIndex, seconds) and whether the
 * audio/subtitle track with a given number is on.
 */
public class PlaybackSettings {

    private static final String KEY_POSITION = "playback_settings_position_";
    private static final String KEY_TRACK = "playback_settings_track_";
    private static final String KEY_SUBTITLE = "playback_settings_subtitle_";

    private static PlaybackSettings instance;
    private String videoKey = "";

    public static synchronized PlaybackSettings getInstance() {
        if (instance == null) {
            instance = new PlaybackSettings();
        }
        return instance;
    }

    public void setSelectedVideo(String videoKey) {
        this.videoKey = videoKey == null ? "" : videoKey;
    }

    public String getSelectedVideo() {
        return videoKey;
    }

    /**
     * The saved start position of the selected video in seconds, 0 when none was saved.
     */
    public int getSelectedIndex() {
        return CacheManager.getInstance().getInt(KEY_POSITION + videoKey.hashCode(), 0);
    }

    public void setSelectedIndex(int seconds) {
        CacheManager.getInstance().putInt(KEY_POSITION + videoKey.hashCode(), Math.max(0, seconds));
    }

    public void setTrackEnabled(int track, boolean enabled) {
        CacheManager.getInstance().putBoolean(KEY_TRACK + videoKey.hashCode() + "_" + track, enabled);
    }

    public boolean isTrackEnabled(int track) {
        return CacheManager.getInstance().getBoolean(KEY_TRACK + videoKey.hashCode() + "_" + track, true);
    }

    public void setSubtitleEnabled(int track, boolean enabled) {
        CacheManager.getInstance().putBoolean(KEY_SUBTITLE + videoKey.hashCode() + "_" + track, enabled);
    }

    public boolean isSubtitleEnabled(int track) {
        return CacheManager.getInstance().getBoolean(KEY_SUBTITLE + videoKey.hashCode() + "_" + track, false);
    }
}
