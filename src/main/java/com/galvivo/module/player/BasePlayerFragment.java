package com.galvivo.module.player;

import com.galvivo.base.BaseFragment;
import com.galvivo.module.player.player.MaxVideoPlayerView;
import com.galvivo.module.player.player.PlayerActionListener;
import com.galvivo.player.BaseVideoPlayerView;
import com.galvivo.player.PlayerAdapter;
import com.galvivo.player.ScreenType;
import com.galvivo.request.net.data.DramaVideosBean;

import app.player.floating.FloatPlayerHandler;

/**
 * Base of the fragments that drive the detail pages' player (PlayerDetailFragment for a title,
 * RoomDetailFragment for a watch-together room). The page layout (PlayerDetailLayout /
 * RoomDetailLayout) hands it the player and the extra view and forwards screen changes, seeks,
 * play requests and back presses; the fragment gets the player's status (StatusCallback) and the
 * parse view's retry (PlayerActionListener).
 * <p>
 * The two fragments use different names for the same hooks; each pair is one hook here, the first
 * name calling the second by default: getLayoutId/getLayoutId2 (BaseFragment), initPlayerView
 * (from onViewReady), releaseViews/resetViews, applyScreenType/changePlayerControllerView,
 * getVideoPlayerView/getPlayerView, loadMovieById/setMovieInfo, onEnterPage/onPlayerShown.
 */
public abstract class BasePlayerFragment extends BaseFragment implements PlayerAdapter.StatusCallback, PlayerActionListener {

    protected MaxVideoPlayerView videoPlayerView;
    protected PlayerExtraView playerExtraView;
    protected boolean instantPlayEnabled = true;
    protected String localPlayUrl;
    private ScreenType screenType = ScreenType.MIN_SCREEN_PORTRAIT;

    // ---- views ----

    @Override
    protected void onViewReady() {
        super.onViewReady();
        initPlayerView();
    }

    /**
     * The root view exists: find the page's views.
     */
    protected void initPlayerView() {
    }

    @Override
    public void onDestroyView() {
        releaseViews();
        super.onDestroyView();
    }

    /**
     * The page's views are going away: release what they hold.
     */
    public void releaseViews() {
        resetViews();
    }

    public void resetViews() {
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        onPlayerReset();
    }

    /**
     * Re-apply the page's look (after a skin change or a return to the small screen).
     */
    public void onPlayerReset() {
    }

    // ---- visibility ----

    @Override
    public void onPageShown() {
        super.onPageShown();
        if (getVideoPlayerView() != null) {
            onVisibleChanged();
        }
        onEnterPage();
    }

    /**
     * The page became visible again with a player attached.
     */
    public void onVisibleChanged() {
    }

    public void onEnterPage() {
        onPlayerShown();
    }

    public void onPlayerShown() {
    }

    /**
     * true when the page is not on screen (hidden, not resumed or detached).
     */
    public boolean isPageInvisible() {
        return !isAdded() || isHidden() || !isResumed();
    }

    public boolean isPageHidden() {
        return isPageInvisible();
    }

    // ---- player and extra view from the page layout ----

    public void attachPlayerView(MaxVideoPlayerView playerView) {
        this.videoPlayerView = playerView;
        setupPlayer(playerView);
    }

    public void bindVideoPlayer(MaxVideoPlayerView playerView) {
        attachPlayerView(playerView);
    }

    /**
     * The page's player, null when it was detached (page hidden).
     */
    public void setupPlayer(MaxVideoPlayerView playerView) {
    }

    public void attachExtraView(PlayerExtraView extraView) {
        this.playerExtraView = extraView;
        setExtraView(extraView);
    }

    public void bindExtraView(PlayerExtraView extraView) {
        attachExtraView(extraView);
    }

    public void setExtraView(PlayerExtraView extraView) {
    }

    public BaseVideoPlayerView getVideoPlayerView() {
        return getPlayerView();
    }

    public BaseVideoPlayerView getPlayerView() {
        return videoPlayerView;
    }

    public void setInstantPlayEnabled(boolean enabled) {
        this.instantPlayEnabled = enabled;
        setAutoPlayEnabled(enabled);
    }

    /**
     * Whether the first episode starts as soon as the title is loaded.
     */
    public void setAutoPlayEnabled(boolean enabled) {
    }

    // ---- what plays ----

    public DramaVideosBean getCurrentVideo() {
        return null;
    }

    public DramaVideosBean getCurrentVideoBean() {
        return getCurrentVideo();
    }

    public void playMovie(int movieId, String cover) {
        localPlayUrl = null;
        loadMovieById(movieId, cover);
    }

    /**
     * A title whose episode is played from the given (local) address rather than parsed from the
     * server's list.
     */
    public void playMovieWithUrl(int movieId, String cover, String url) {
        localPlayUrl = url;
        loadMovieById(movieId, cover);
        if (videoPlayerView != null && url != null) {
            videoPlayerView.playUrl(url);
        }
    }

    public void loadMovieById(int movieId, String cover) {
        setMovieInfo(movieId, cover);
    }

    public void setMovieInfo(int movieId, String cover) {
    }

    /**
     * Plays the episode at the position of the named source (room sync); pages with episode
     * lists answer it.
     */
    public void playEpisode(int position, String sourceName) {
    }

    /**
     * Loads the page's content again.
     */
    public void refresh() {
        onPlayRetry();
    }

    public void seekTo(int position) {
        setSeekPosition(position);
    }

    /**
     * Position (seconds) to start the next play at.
     */
    public void setSeekPosition(int position) {
    }

    public boolean isCastingMovie() {
        return false;
    }

    // ---- player callbacks ----

    @Override
    public void onStatusChanged(int status, Object value) {
        onPlayerStatusChanged(status, value);
    }

    /**
     * Player status: -1 error, 2 prepared, 3 playing, 4 paused (see ListenerWrapper).
     */
    public void onPlayerStatusChanged(int status, Object extra) {
    }

    @Override
    public void onParseRetry() {
        onPlayRetry();
    }

    public void onPlayRetry() {
    }

    // ---- screen ----

    public ScreenType getScreenType() {
        return screenType;
    }

    /**
     * The video is taller than wide, so its full screen is portrait.
     */
    public boolean isPortrait() {
        return videoPlayerView != null && videoPlayerView.getPlayer() != null
                && videoPlayerView.getPlayer().isPortraitVideo();
    }

    /**
     * The page switches to a screen type (the activity has set the orientation): the core player
     * takes the type's size and the fragment its controller. The page's screen controller is not
     * called from here; it is the one that asked (through the activity).
     *
     * @param systemUiFlags the layout's flags for the type (4 full screen, 0 visible system bars)
     */
    public void changeScreen(int systemUiFlags, ScreenType type) {
        if (videoPlayerView != null && videoPlayerView.getPlayer() != null) {
            videoPlayerView.getPlayer().setPlayerScreenType(type);
        }
        setScreenType(type);
    }

    /**
     * The screen type has changed (reported by the screen controller through the page layout).
     */
    public void setScreenType(ScreenType type) {
        if (type == null) {
            return;
        }
        this.screenType = type;
        onScreenTypeChanged(type);
    }

    public void applyScreenType(ScreenType type) {
        setScreenType(type);
    }

    public void onScreenTypeChanged(ScreenType screenType) {
    }

    /**
     * Puts the controller for the screen type on the player (viewMode: the controller type).
     */
    public void applyScreenType(int viewMode, ScreenType screenType) {
        changePlayerControllerView(viewMode, screenType);
    }

    public void changePlayerControllerView(int viewMode, ScreenType screenType) {
    }

    public void onPlayerHeightChanged() {
    }

    public void onPlayerSizeChanged() {
        onPlayerHeightChanged();
    }

    /**
     * Back in the small screen: re-apply the page's look.
     */
    public void resetPlayback() {
        onPlayerReset();
    }

    /**
     * Brings the player back from the floating window into the page, if it is floating.
     */
    public void restorePlayer() {
        if (FloatPlayerHandler.getInstance().isFloating()) {
            FloatPlayerHandler.getInstance().restorePlayer();
        }
    }

    /**
     * The cast (DLNA) screen for the current video.
     */
    public void showCastDialog() {
        BaseVideoPlayerView playerView = getVideoPlayerView();
        if (playerView != null && playerView.getPlayerAdapter() != null && getActivity() != null) {
            playerView.getPlayerAdapter().onDoubleTap(playerView);
        }
    }

    public void showQuickMenu() {
        showCastDialog();
    }

    /**
     * true when the fragment used the back press (closed a panel, left full screen).
     */
    public boolean onBackPressed() {
        return false;
    }
}
