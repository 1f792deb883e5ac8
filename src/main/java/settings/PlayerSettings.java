package settings;

import android.text.TextUtils;

import com.galvivo.player.kernel.PlayerSupportManager;

import app.device2.CacheManager;

/**
 * The player's user settings: kernel (player type, codes as PlayerSupportManager), aspect ratio
 * (see CoreVideoPlayer.toggleAspectRatio), forward speed, gestures, play speed, and the head/tail
 * skip times, which are kept per title (setDramaId first). The source of the title now playing is
 * held for the selector dialogs. Setters with persist=false change only this run.
 */
public class PlayerSettings {

    private static final String KEY_PLAYER_TYPE = "player_settings_player_type";
    private static final String KEY_ASPECT_RATIO = "player_settings_aspect_ratio";
    private static final String KEY_FORWARD_SPEED = "player_settings_forward_speed";
    private static final String KEY_GESTURE = "player_settings_gesture";
    private static final String KEY_PLAY_SPEED = "player_settings_play_speed";
    private static final String KEY_SKIP_HEAD = "player_settings_skip_head_";
    private static final String KEY_SKIP_TAIL = "player_settings_skip_tail_";

    private static PlayerSettings instance;

    private Integer playerType;
    private Integer aspectRatio;
    private Integer forwardSpeed;
    private String dramaId = "";
    private String sourceName = "";
    private String source = "";

    public static synchronized PlayerSettings getInstance() {
        if (instance == null) {
            instance = new PlayerSettings();
        }
        return instance;
    }

    private CacheManager cache() {
        return CacheManager.getInstance();
    }

    public int getPlayerType() {
        if (playerType != null) {
            return playerType;
        }
        return cache().getInt(KEY_PLAYER_TYPE, PlayerSupportManager.getInstance().getSupportPlayerKernelCode());
    }

    public void setPlayerType(int type, boolean persist) {
        playerType = type;
        if (persist) {
            cache().putInt(KEY_PLAYER_TYPE, type);
        }
    }

    public int getAspectRatio() {
        if (aspectRatio != null) {
            return aspectRatio;
        }
        return cache().getInt(KEY_ASPECT_RATIO, 0);
    }

    public void setAspectRatio(int aspect, boolean persist) {
        aspectRatio = aspect;
        if (persist) {
            cache().putInt(KEY_ASPECT_RATIO, aspect);
        }
    }

    public int getForwardSpeed() {
        if (forwardSpeed != null) {
            return forwardSpeed;
        }
        return cache().getInt(KEY_FORWARD_SPEED, 0);
    }

    public void setForwardSpeed(int speed, boolean persist) {
        forwardSpeed = speed;
        if (persist) {
            cache().putInt(KEY_FORWARD_SPEED, speed);
        }
    }

    public boolean isGestureEnabled() {
        return cache().getBoolean(KEY_GESTURE, true);
    }

    public void setGestureEnabled(boolean enabled) {
        cache().putBoolean(KEY_GESTURE, enabled);
    }

    /**
     * The chosen play speed, 1.0 when none was chosen.
     */
    public float getPlaySpeed() {
        try {
            return Float.parseFloat(cache().getString(KEY_PLAY_SPEED, "1.0"));
        } catch (NumberFormatException e) {
            return 1.0f;
        }
    }

    public void setPlaySpeed(float speed) {
        cache().putString(KEY_PLAY_SPEED, String.valueOf(speed));
    }

    public String getDramaId() {
        return dramaId;
    }

    public void setDramaId(String dramaId) {
        this.dramaId = dramaId == null ? "" : dramaId;
    }

    /**
     * Seconds to skip at the start of each episode of the current title, 0 for none.
     */
    public int getHeadSkipSeconds() {
        return cache().getInt(KEY_SKIP_HEAD + dramaId, 0);
    }

    public void setHeadSkipSeconds(int seconds) {
        cache().putInt(KEY_SKIP_HEAD + dramaId, Math.max(0, seconds));
    }

    /**
     * Seconds to skip at the end of each episode of the current title, 0 for none.
     */
    public int getTailSkipSeconds() {
        return cache().getInt(KEY_SKIP_TAIL + dramaId, 0);
    }

    public void setTailSkipSeconds(int seconds) {
        cache().putInt(KEY_SKIP_TAIL + dramaId, Math.max(0, seconds));
    }

    public void setSourceInfo(String sourceName, String source) {
        this.sourceName = sourceName == null ? "" : sourceName;
        this.source = source == null ? "" : source;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getSource() {
        return source;
    }

    public boolean hasSource() {
        return !TextUtils.isEmpty(source);
    }
}
