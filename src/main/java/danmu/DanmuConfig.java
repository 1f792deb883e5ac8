package danmu;

import java.util.ArrayList;

import app.device2.CacheManager;

/**
 * The fields marked static are shared by every instance, and the setters write them globally.
 */
public class DanmuConfig {
    public static int alpha;
    public static float alphaFactor;
    /** Third-party play paths of the current episode, tried in turn for danmu. */
    public ArrayList<String> videoPathList;
    public String movieName;
    public static int fontSize;
    /** Key of the current episode; no danmu are requested while it is empty. */
    public String movieKey;
    public int movieEpisode;
    public static int showArea = -1;
    public static int speed;
    public static float speedFactor;
    public int duration = 600000;
    public boolean enabled = true;
    public int interval = 5000;
    public int lineHeight = 14;
    /** Id of the current title; -1 means none, and no danmu are requested. */
    public int movieId = -1;

    public static void setAlpha(int value, boolean save) {
        alpha = value;
        // Maps a 0..10 setting onto 0.1..1.0. For example, 7 gives 0.7 * 0.9 + 0.1 = 0.73, and 0
        // still gives 0.1.
        alphaFactor = ((((float) value) / 10.0f) * 0.9f) + 0.1f;
        if (save) {
            CacheManager.getInstance().putInt("danmu_alpha", value);
        }
    }

    /**
     * Unlike setAlpha and setSpeed, this always persists the value.
     */
    public static void setShowArea(int value) {
        showArea = value;
        CacheManager.getInstance().putInt("danmu_show_area", value);
    }

    public static void setSpeed(int value, boolean save) {
        speed = value;
        // A higher setting gives a smaller factor. 0 gives 4.4, the default 5 gives 4.4 - 2.0 =
        // 2.4, and 10 gives 0.4.
        speedFactor = 4.4f - ((((float) value) * 4.0f) / 10.0f);
        if (save) {
            CacheManager.getInstance().putInt("danmu_speed", value);
        }
    }

    public static void setFontSize(int value) {
        fontSize = value;
        CacheManager.getInstance().putInt("danmu_font_size", value);
    }

    public void loadSettings() {
        // A fontSize of zero or less marks settings as not yet loaded, so the cached values are
        // read only once. Passing false keeps the cache from being written straight back.
        if (fontSize <= 0) {
            fontSize = CacheManager.getInstance().getInt("danmu_font_size", 2);
            showArea = CacheManager.getInstance().getInt("danmu_show_area", 10);
            setSpeed(CacheManager.getInstance().getInt("danmu_speed", 5), false);
            setAlpha(CacheManager.getInstance().getInt("danmu_alpha", 7), false);
        }
    }
}
