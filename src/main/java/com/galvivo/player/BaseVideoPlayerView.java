/*
 * Hosts a video player: once the layout is inflated, it wraps the child views in PlayerViews,
 * builds a PlayerAdapter around the core player, and attaches optional danmu, DLNA cast and video
 * cache plugins found through PluginManager. Most playback calls (play, pause, seek, stop) pass
 * through to the PlayerAdapter or its core player, so onViewInflated must run before them.
 * setupController swaps in one of several controller views and re-applies the cast and
 * floating-window settings on the adapter. An inner PlayerHostAdapter feeds the adapter's
 * callbacks back into this view, such as DLNA progress and screen-type changes for subclasses.
 */
package com.galvivo.player;


import com.dytiantang.one.R;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.galvivo.base.BaseLayout;
import com.galvivo.player.views.DLNAControllerView;
import com.galvivo.player.views.PlayerControllerFloatImpl;
import com.galvivo.player.views.PlayerControllerImpl;
import com.galvivo.player.views.PlayerControllerLiveImpl;
import com.galvivo.player.views.PlayerControllerSampleImpl;
import com.galvivo.player.views.PlayerMenuImpl;
import com.galvivo.plugin.provider.ICastProvider;
import com.galvivo.plugin.provider.IDanmuManagerProvider;
import com.galvivo.plugin.provider.IVideoCacheProvider;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import app.player.host.PlayerHost;

import app.common.AppContext;

import app.player.floating.FloatPlayerHandler;
import app.player.floating.FloatingController;

import app.di.PluginManager;

import danmu.DanmuPlayer;

import app.log2.Logger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Subclasses adjust behaviour through the protected hooks getPlayerScreenType,
 * onScreenTypeChanged, onPlayPrepare and getDefaultFloatHandler.
 */
public class BaseVideoPlayerView extends BaseLayout implements PlayerController, PlayerHost {

    public PlayerViews views;
    public PlayerControllerImpl normalController;
    public PlayerControllerFloatImpl floatController;
    public PlayerControllerSampleImpl sampleController;
    public PlayerControllerLiveImpl liveController;

    /**
     * The controller currently shown in controllerContainer, set only by setupController; while it
     * is null, isFloatController returns false and setFloatPlayerHandler does nothing.
     */
    public VideoController controller;
    /**
     * Used only when setupController is called with type 4, so it must be set through
     * setCustomController before that call.
     */
    public VideoController customController;

    public DanmuPlayer danmuView;
    public DLNAControllerView dlnaView;

    /**
     * Mirrors the last value passed to setDlnaVisibility, but only changes while dlnaView exists.
     */
    public boolean dlnaVisible = false;

    protected PlayerAdapter playerAdapter;

    private IVideoCacheProvider videoCacheProvider;
    /**
     * When false, onViewInflated skips creating the danmu view.
     */
    private boolean styleEnabled = true;
    /**
     * Kept so that setupController can re-apply it to each newly chosen controller; it starts as
     * getDefaultFloatHandler's result.
     */
    private FloatingController floatHandler;
    /**
     * Held weakly so the player does not keep an Activity alive; getAttachedActivity can return
     * null once the Activity is collected.
     */
    private WeakReference<Activity> attachedActivity;

    private PlayerListener playerListener;
    /**
     * Set in initDlnaView from whether a cast plugin exists. Each setupController call then pushes
     * it to the adapter as both cast visibility and cast enablement.
     */
    private boolean castAvailable;
    /**
     * Holds the url as passed in, not the cache proxy url handed to the adapter.
     */
    protected String currentPlayUrl;

    public BaseVideoPlayerView(Context context) {
        super(context);
    }

    private void initVideoCache() {
        videoCacheProvider = (IVideoCacheProvider) PluginManager.getInstance().findPlugin(IVideoCacheProvider.class);
    }

    private void bindPlayerMenu() {
        playerAdapter.setMenuView(views.menuView);
    }

    @Override
    protected void parseAttributes(AttributeSet attrs) {
        super.parseAttributes(attrs);
        // Falls back to true when the attribute is absent from the XML.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BaseVideoPlayerView);
        styleEnabled = typedArray.getBoolean(R.styleable.BaseVideoPlayerView_styleEnabled, true);
    }

    @Override
    protected void onViewInflated(View view) {
        // Order matters here: views must exist before the adapter can take the core player, and
        // the adapter must exist before the menu, danmu view and DLNA view bind to it.
        views = new PlayerViews(view);
        PlayerContext hostContext = new PlayerHostAdapter();
        playerAdapter = new PlayerAdapter(getContext(), hostContext, views.getPlayer());
        playerAdapter.getCorePlayer().setKeepScreenOn(true);
        floatHandler = getDefaultFloatHandler();
        bindPlayerMenu();
        if (isStyleEnabled()) {
            initDanmuView();
        }
        initDlnaView();
        initVideoCache();
    }

    protected ScreenType getPlayerScreenType() {
        return ScreenType.MIN_SCREEN_PORTRAIT;
    }

    protected void onScreenTypeChanged(ScreenType screenType) {
    }

    /**
     * Clears the adapter's currentUrl as well as currentPlayUrl, so getCurrentPlayUrl returns null
     * until playUrl runs again.
     */
    public void resetPlayer() {
        if (playerAdapter != null) {
            playerAdapter.currentUrl = null;
        }
        currentPlayUrl = null;
    }

    /**
     * Plays the url from the start even when it is the one already playing.
     */
    public void restartPlayback(String url) {
        resetPlayer();
        playUrl(url);
    }

    protected void notifyUrlChanged(String url) {
        if (playerListener != null) {
            playerListener.onUrlChanged(url);
        }
    }

    protected void onPlayPrepare() {
    }

    public boolean isDlnaVisible() {
        return dlnaVisible;
    }

    public boolean isStyleEnabled() {
        return styleEnabled;
    }

    public void prepareCore() {
        playerAdapter.reportError();
    }

    /**
     * Controller type 2 is the floating controller, matching the numbering used by
     * setupController.
     */
    public boolean isFloatController() {
        if (getController() == null) {
            return false;
        }
        return getController().getControllerType() == 2;
    }

    /**
     * Posting defers the work to the view's UI message queue. resumeCore then starts the core
     * player right after playUrl hands over the url.
     */
    public void playUrlAsync(final String url) {
        post(new Runnable() {
            public void run() {
                playUrl(url);
                resumeCore();
            }
        });
    }

    public void playUrl(String url) {
        Logger.d("播放链接:" + url);
        // The subclass hook runs first. Then the url is stored, the cast target gets it, and the
        // adapter plays the possibly proxied url.
        onPlayPrepare();
        currentPlayUrl = url;
        // Casting receives the original url, never the proxy one.
        playerAdapter.setCastUrl(url);
        // A completely cached video plays from the cache plugin's copy.
        playerAdapter.play(videoCacheProvider != null ? videoCacheProvider.getProxyUrl(url) : url);
        // Resets any DLNA controls left over from the previous url; this is skipped when no cast
        // view was found.
        if (dlnaView != null) {
            dlnaView.reset();
        }
        // Listeners receive the original url, not the proxy.
        notifyUrlChanged(url);
    }

    public void destroy() {
        playerAdapter.release();
        // After destroy, getAttachedActivity returns null until setAttachedActivity runs again,
        // because the reference itself is null.
        attachedActivity = null;
        // Passing null clears the adapter's event listener, so gestures stop reaching the old
        // listener.
        setOnControllerListener(null);
        // Looks the danmu plugin up again rather than using danmuView, so its data is cleared even
        // when no danmu view was created.
        IDanmuManagerProvider manager = (IDanmuManagerProvider) PluginManager.getInstance().findPlugin(IDanmuManagerProvider.class);
        if (manager != null) {
            manager.clear();
        }
        Logger.d("-----------player has been destroyed---------");
    }

    @Nullable
    public View getContentView() {
        return this;
    }

    @NotNull
    public BaseVideoPlayerView getHivePlayer() {
        return this;
    }

    public Activity getAttachedActivity() {
        return attachedActivity != null ? attachedActivity.get() : null;
    }

    public VideoController getController() {
        return controller;
    }

    public CoreVideoPlayer getCorePlayer() {
        return playerAdapter.getCorePlayer();
    }

    public String getCurrentPlayUrl() {
        return currentPlayUrl;
    }

    public IDanmuManagerProvider getDanmuManagerProvider() {
        return (IDanmuManagerProvider) PluginManager.getInstance().findPlugin(IDanmuManagerProvider.class);
    }

    protected FloatingController getDefaultFloatHandler() {
        return FloatPlayerHandler.getInstance();
    }

    public long getFreeTime() {
        return playerAdapter.getFreeTime();
    }

    public ViewGroup getFrontMaskView() {
        return views.floatContainer;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_base_video_player;
    }

    public View getMaskView() {
        return getMaskViewGroup();
    }

    public PlayerControllerImpl getNormalController() {
        return normalController;
    }

    public CoreVideoPlayer getPlayer() {
        return playerAdapter.getCorePlayer();
    }

    @Override
    public PlayerAdapter getPlayerAdapter() {
        return playerAdapter;
    }

    /**
     * Prefers the view's own context when it is an Activity; otherwise it asks AppContext for the
     * top Activity, which can be null.
     */
    @Nullable
    public Activity getTopActivity() {
        if (getContext() instanceof Activity) {
            return (Activity) getContext();
        }
        return AppContext.getTopActivity();
    }

    public void initDlnaView() {
        // Any exception is caught and printed, so onViewInflated still goes on to initVideoCache.
        try {
            ICastProvider castProvider = (ICastProvider) PluginManager.getInstance().findPlugin(ICastProvider.class);
            castAvailable = castProvider != null;
            if (castProvider != null) {
                // The DLNA controls are inflated only when a cast plugin is present.
                views.dlnaStub.inflate();
            }
            // Without a cast plugin, this lookup runs while the stub is still uninflated. While
            // dlnaView stays null, setDlnaVisibility and updateDlnaProgress do nothing.
            dlnaView = findViewById(R.id.dlna_controller_view);
            if (dlnaView != null) {
                dlnaView.bindPlayer(this);
            }
            setDlnaVisibility(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initDanmuView() {
        IDanmuManagerProvider danmuManager = getDanmuManagerProvider();
        if (danmuManager == null) {
            return;
        }
        // Sets the plugin config's movieId to -1 before a new view is created.
        danmuManager.getConfig().movieId = -1;
        danmuView = danmuManager.createDanmuView(getContext());
        if (danmuView == null) {
            return;
        }
        views.danmuContainer.addView((View) danmuView);
        // Registers the danmu view as a playback controller, so the adapter can drive it alongside
        // the video.
        playerAdapter.setPlaybackController(danmuView);
    }

    /**
     * Reached from PlayerHostAdapter.setPlayerSize, which swaps its arguments so that current
     * receives its second one; only current reaches the DLNA view.
     */
    public void updateDlnaProgress(int current, int max) {
        if (dlnaView != null) {
            dlnaView.setDlnaProgress(current);
        }
    }

    public void resumeCore() {
        playerAdapter.getCorePlayer().safeStart();
    }

    public void suspendCore() {
        playerAdapter.getCorePlayer().resetSeekTo();
    }

    @Override
    protected void onConfigurationChanged(Configuration cfg) {
        super.onConfigurationChanged(cfg);
        playerAdapter.onConfigurationChanged(cfg);
    }

    /**
     * Hands the full flag to the adapter's castVideo with no view.
     */
    public void setFullScreenState(boolean full) {
        playerAdapter.castVideo(getContext(), (View) null, full);
    }

    public void seekTo(int time) {
        playerAdapter.getCorePlayer().safeSeekTo(time);
    }

    public void pause() {
        playerAdapter.pausePlayback();
    }

    @Override
    public void resume() {
        playerAdapter.restartPlayback();
    }

    public void setAttachedActivity(Activity activity) {
        // Each call wraps the activity in a new weak reference; passing null yields a reference
        // whose get returns null.
        attachedActivity = new WeakReference<>(activity);
    }

    public void setCustomController(PlayerControllerImpl controllerImpl) {
        customController = controllerImpl;
    }

    @Override
    public void setDlnaVisibility(boolean visible) {
        // Nothing changes, not even dlnaVisible, when the DLNA view was never found.
        if (dlnaView == null) {
            return;
        }
        dlnaVisible = visible;
        // After inflation, a ViewStub passes setVisibility on to the view it inflated, so this
        // shows or hides the DLNA layout.
        views.dlnaStub.setVisibility(visible ? VISIBLE : GONE);
        dlnaView.setDlnaVisible(visible);
    }

    public void setFloatPlayerHandler(FloatingController handler) {
        // Ignored until a controller exists. setupController calls this again at its end, so the
        // stored handler reaches each new controller.
        if (handler != null && controller != null) {
            floatHandler = handler;
            playerAdapter.setFloatHandler(handler);
            controller.setFloatEnable(true);
        }
    }

    public void setFreeTime(long time) {
        playerAdapter.setFreeTime(time);
    }

    public void setOnControllerListener(GestureListener controllerListener) {
        playerAdapter.setEventListener(controllerListener);
    }

    public void setOnPlayerStatusListener(PlayerAdapter.StatusCallback playerStatusListener) {
        playerAdapter.setStatusCallback(playerStatusListener);
    }

    public void setPlayerHeaders(HashMap<String, String> headers) {
        playerAdapter.setHeaders(headers);
    }

    public void setPlayerListener(PlayerListener listener) {
        playerListener = listener;
    }

    public void setSpeedPlayEnable(boolean enabled) {
        if (playerAdapter != null) {
            playerAdapter.setSpeedToggleEnabled(enabled);
        }
    }

    public void setVideoName(String name) {
        // Empty or null names, and calls made before the layout is inflated, are ignored.
        if (!TextUtils.isEmpty(name) && views != null) {
            playerAdapter.setVideoName(name);
        }
    }

    // type: 0 normal, 1 sample, 2 float, 3 live, 4 custom
    public void setupController(int type) {
        // Removes the previous controller view before the new one is added. Controllers are
        // created lazily and reused across calls, and controller starts as sampleController, so
        // any type outside 0 to 4 keeps that value.
        views.controllerContainer.removeAllViews();
        controller = sampleController;
        if (type == 0) {
            if (normalController == null) {
                normalController = new PlayerControllerImpl(getContext());
            }
            // The normal controller is given the core player on every call, not only when it is
            // first created.
            normalController.setCorePlayer(playerAdapter.getCorePlayer());
            controller = normalController;
        }
        if (type == 1) {
            if (sampleController == null) {
                sampleController = new PlayerControllerSampleImpl(getContext());
            }
            controller = sampleController;
        }
        if (type == 2) {
            if (floatController == null) {
                floatController = new PlayerControllerFloatImpl(getContext());
            }
            // The float controller is given a reference to this view each time it is chosen.
            floatController.setPlayerView(this);
            controller = floatController;
        }
        if (type == 3) {
            if (liveController == null) {
                liveController = new PlayerControllerLiveImpl(getContext());
            }
            controller = liveController;
        }
        if (type == 4) {
            controller = customController;
        }
        // The controller is cast to View, so every VideoController chosen here must also be a
        // View.
        views.controllerContainer.addView((View) controller);
        playerAdapter.setController(controller);
        // Cast settings and orientation are re-applied because the adapter now talks to a
        // different controller.
        playerAdapter.setCastVisible(castAvailable);
        playerAdapter.setCastEnabled(castAvailable);
        playerAdapter.refreshOrientation();
        setFloatPlayerHandler(floatHandler);
    }

    public void stop() {
        playerAdapter.getCorePlayer().setResumePlay(false);
        playerAdapter.getCorePlayer().safeStop();
        // The danmu view, if one was created, stops along with the video.
        if (danmuView != null) {
            danmuView.stop();
        }
    }

    public ViewGroup getMaskViewGroup() {
        return views.maskView;
    }

    public BaseVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseVideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A non-static inner class, so each call reads this view's current state, such as the attached
     * Activity and the screen type from the subclass hook.
     */
    class PlayerHostAdapter implements PlayerContext {

        @Override
        public Activity getActivity() {
            return getAttachedActivity();
        }

        @Override
        public PlayerHost getPlayerSettings() {
            return BaseVideoPlayerView.this;
        }

        @Override
        public View getPlayerView() {
            // Hands the adapter the mask view group rather than the whole player view.
            return getMaskViewGroup();
        }

        @Override
        public ScreenType getScreenType() {
            return getPlayerScreenType();
        }

        @Override
        public void setPlayerSize(int width, int height) {
            // PlayerAdapter passes the duration, then the position.
            updateDlnaProgress(height, width);
        }

        @Override
        public void setScreenType(ScreenType screenType) {
            // Routes screen-type changes to the subclass hook, which does nothing in this class.
            onScreenTypeChanged(screenType);
        }
    }

    /**
     * Looks up the layout's child views once by id; any id missing from the layout leaves its
     * field null.
     */
    public class PlayerViews {
        public FrameLayout controllerContainer;
        public ViewStub dlnaStub;
        public FrameLayout danmuContainer;
        private CoreVideoPlayer player;
        public FrameLayout maskView;
        public PlayerMenuImpl menuView;
        public FrameLayout floatContainer;

        PlayerViews(View view) {
            player = view.findViewById(R.id.core_video_player);
            controllerContainer = view.findViewById(R.id.controller_container);
            menuView = view.findViewById(R.id.player_menu);
            dlnaStub = view.findViewById(R.id.dlna_stub);
            danmuContainer = view.findViewById(R.id.danmu_container);
            maskView = view.findViewById(R.id.mask_view);
            floatContainer = view.findViewById(R.id.front_mask_view);
        }

        public CoreVideoPlayer getPlayer() {
            return player;
        }
    }

}
