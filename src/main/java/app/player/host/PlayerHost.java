package app.player.host;

/**
 * 播放器宿主接口
 */
public interface PlayerHost {
}
