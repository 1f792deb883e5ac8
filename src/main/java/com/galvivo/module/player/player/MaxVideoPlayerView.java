/*
 * Wraps the base video player with a URL-resolution step and optional P2P streaming. playUrl
 * records the requested URL, fetches the P2P plugin and replaces any running ThunderPlayHandler. A
 * playUrl extra from the hosting detail activity skips parsing once. Otherwise the parser's
 * callbacks show the loading overlay, hand a resolved URL to startPlayUrl after a 200 ms delay, or
 * show the error overlay and report status -1. startPlayUrl stops the previous P2P stream when the
 * URL changes, plays the new one, wires the P2P info button and applies a resume requested in the
 * meantime. pause, resume and destroy leave the player running while the float controller or the
 * DLNA view is visible.
 */
package com.galvivo.module.player.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dytiantang.one.R;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.module.room.detail.RoomDetailActvity;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.p2p.P2pInfoPopupWindow;
import com.galvivo.player.BaseVideoPlayerView;
import com.galvivo.player.ScreenType;
import com.galvivo.plugin.provider.IP2pProvider;

import app.common.ThunderPlayHandler;
import settings.PlayerSettings;
import app.di.PluginManager;
import app.room.FullScreenController;
import thread.ThreadManager;

import app.media.DownloadItem;

import url.VideoUrlParser;

public class MaxVideoPlayerView extends BaseVideoPlayerView {

    /**
     * Receives the parse-retry requests that notifyListener forwards from the parse view.
     */
    private PlayerActionListener playerListener2;
    private BirdParseView        parseView;

    private String playUrl;
    /**
     * Play URL handed over by the hosting activity's intent. It is set at inflation and cleared by
     * startPlayUrl, so it bypasses parsing for the first playback only.
     */
    private String intentUrl;
    private String failedUrl;

    /**
     * Set by resumeCore and cleared by each playUrl, so a resume issued while the URL is still
     * being parsed takes effect once startPlayUrl has loaded it.
     */
    private boolean playRequested = false;

    private ThunderPlayHandler parser;

    /**
     * Per-item player type, aspect ratio and forward speed. Only playWithSettings assigns it, so
     * once set it applies to every later onPlayPrepare.
     */
    private DownloadItem playerSettings;
    /**
     * Starts empty, so the first non-empty URL counts as a change in startPlayUrl.
     */
    private String lastUrl = "";

    private IP2pProvider p2pProvider;
    private P2pInfoPopupWindow p2pInfoWindow;

    public MaxVideoPlayerView(Activity activity) {
        super(activity);
    }

    public MaxVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxVideoPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private String getIntentPlayParams() {
        // Only the two detail activities are asked for a playUrl extra; any other context yields
        // null, and playback goes through the parser.
        if (getContext() instanceof RoomDetailActvity
                || getContext() instanceof PlayDetailActvity) {
            Intent intent = ((Activity) getContext()).getIntent();
            if (intent != null) {
                return intent.getStringExtra("playUrl");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId() {
        return super.getLayoutId();
    }

    private void stopP2pTimer() {
        if (p2pInfoWindow != null) {
            p2pInfoWindow.stopTimer();
        }
    }

    @Override
    protected void onViewInflated(View view) {
        super.onViewInflated(view);
        intentUrl = getIntentPlayParams();
        if (dlnaView != null) {
            dlnaView.setEmbedded(true);
        }
    }

    @Override
    protected ScreenType getPlayerScreenType() {
        // The room screen and the other screens use two separate FullScreenController singletons,
        // so reads and changes of the screen type must pick the same one by context.
        if (getContext() instanceof RoomDetailActvity) {
            return FullScreenController.getInstance().getScreenType();
        } else {
            return player.screen.FullScreenController.getInstance().getScreenType();
        }
    }

    @Override
    protected void onScreenTypeChanged(ScreenType type) {
        if (getContext() instanceof RoomDetailActvity) {
            FullScreenController.getInstance().setScreenType(type);
        } else {
            player.screen.FullScreenController.getInstance().changeScreen(type);
        }
    }

    @Override
    protected void notifyUrlChanged(String url) {
        super.notifyUrlChanged(url);
    }

    private void removeParseView() {
        // The view is only detached, not discarded, so showParseView can reattach the same
        // instance.
        if (parseView != null && parseView.getParent() != null) {
            getFrontMaskView().removeView(parseView);
        }
    }

    private boolean isKeepingPlayer() {
        // While this is true, pause, resume and destroy leave the underlying player alone.
        return isFloatController() || isDlnaVisible();
    }

    /**
     * The P2P stream is stopped only when the URL differs from lastUrl. lastUrl must be updated
     * after that check, because stopP2pStream reads the old value before handing off the stop.
     */
    private void startPlayUrl(String url) {
        if (!TextUtils.equals(url, lastUrl)) {
            stopP2pStream();
        }
        lastUrl = url;
        removeParseView();
        super.playUrl(url);
        // Show the P2P info button
        bindParseButton(VideoUrlParser.getQueryParam(url, "uri"));
        if (playRequested) {
            super.resumeCore();
        }
        // Consumes the intent URL, so any later playUrl call goes through the parser.
        intentUrl = null;
    }

    private void onP2pButtonClick(String url, View view) {
        showP2pPopup(url);
    }

    private void postPlayUrl(String url) {
        postDelayed(() -> startPlayUrl(url), 200L);
    }

    @Override
    protected void onPlayPrepare() {
        super.onPlayPrepare();

        // set gesture enable.
        getCorePlayer().setGestureEnabled(PlayerSettings.getInstance().isGestureEnabled());
        // Values from the DownloadItem are first written into the global PlayerSettings, so the
        // reads below pick them up instead of the previously stored values.
        if (playerSettings != null) {
            PlayerSettings.getInstance().setPlayerType(playerSettings.getPlayerType(), false);
            PlayerSettings.getInstance().setAspectRatio(playerSettings.getAspectRatio(), false);
            PlayerSettings.getInstance().setForwardSpeed(playerSettings.getForwardSpeed(), false);
        }

        // set player type
        int playerType = PlayerSettings.getInstance().getPlayerType();
        getCorePlayer().initPlayer(playerType);

        // set aspect ratio.
        int aspect = PlayerSettings.getInstance().getAspectRatio();
        getCorePlayer().toggleAspectRatio(aspect);

        // set forward speed.
        int speed = PlayerSettings.getInstance().getForwardSpeed();
        getCorePlayer().setForwardSpeed(speed);
    }

    private void stopP2pStream() {
        if (p2pProvider != null) {
            // Provider and uri are captured now, on the calling thread, so the stop submitted to
            // ThreadManager targets the stream that was playing even after lastUrl and p2pProvider
            // change.
            IP2pProvider provider = p2pProvider;
            String uri = VideoUrlParser.getQueryParam(lastUrl, "uri");
            ThreadManager.getInstance().submit(() -> provider.stop(uri));
        }
    }

    private void showP2pPopup(String playingUrl) {
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            // Built once per view, anchored to the first child of the activity's content frame,
            // and reused afterwards; show is skipped while the popup is already open.
            if (p2pInfoWindow == null) {
                p2pInfoWindow = new P2pInfoPopupWindow(activity,
                        ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
            }
            if (!p2pInfoWindow.isShowing()) {
                p2pInfoWindow.show(playingUrl);
            }
        }
    }

    private void stopParser() {
        p2pProvider.stop(VideoUrlParser.getQueryParam(lastUrl, "uri"));
    }

    private void bindParseButton(String url) {
        // When toPlayableUrl returns null or empty, the button is hidden. The listener is attached
        // either way and captures the converted URL for the popup.
        String p2pUrl = ThunderPlayHandler.toPlayableUrl(url);
        View button = views.controllerContainer.findViewById(R.id.image_bt);
        // The button is hidden when there is no P2P URL.
        if (button != null) {
            button.setVisibility(TextUtils.isEmpty(p2pUrl) ? View.GONE : View.VISIBLE);
            button.setOnClickListener(v -> onP2pButtonClick(p2pUrl, v));
        }
    }

    @Override
    public void playUrl(String url) {
        playUrl = url;
        failedUrl = null;
        playRequested = false;

        controller.setScreenMode(false, 0);
        // Looked up on every play, so stopP2pStream and the P2P button use the plugin
        // PluginManager returns at that moment.
        p2pProvider = (IP2pProvider) PluginManager
                .getInstance().findPlugin(IP2pProvider.class);
        // Only one handler is kept per view; the previous one is cancelled before it is replaced.
        if (parser != null) {
            parser.cancelTasks();
        }
        parser = ThunderPlayHandler.create();
        if (TextUtils.isEmpty(intentUrl)) {
            parser.parseUrl(false, playUrl, new ThunderPlayHandler.ParseCallback() {
                @Override
                public void onParseStart(String drmUrl) {
                    super.onParseStart(drmUrl);
                    // Current playback is paused and stopped before the loading overlay appears
                    // over it.
                    MaxVideoPlayerView.super.pause();
                    MaxVideoPlayerView.super.stop();
                    showParseView(0, null);
                }

                @Override
                public boolean onParseSuccessWithResult(String url) {
                    super.onParseSuccessWithResult(url);
                    failedUrl = url;
                    return false;
                }

                @Override
                public void onParseSuccess(String playUrl) {
                    postPlayUrl(playUrl);
                }

                @Override
                public void onParseFailed(String failedUrl, String reason) {
                    super.onParseFailed(failedUrl, reason);
                    removeParseView();
                    // The overlay is detached and added again so it is the last child of the front
                    // mask, then switched to the error state; the status callback, when present,
                    // receives -1.
                    showParseView(1, reason);
                    if (playerAdapter.getStatusCallback() != null)
                        playerAdapter.getStatusCallback().onStatusChanged(-1, 0);
                }
            });
        } else {
            // With an intent URL the parser is not used at all, but the URL still starts after the
            // 200 ms delay.
            playUrl = intentUrl;
            postPlayUrl(playUrl);
        }
    }

    public void notifyListener() {
        if (playerListener2 != null) {
            playerListener2.onParseRetry();
        }
    }

    @Override
    public void destroy() {
        // The watch task is stopped and parsing cancelled on every destroy, even when the player
        // itself is kept for float or DLNA.
        TaskHelper.getInstance().stopTask(TaskHelper.TaskType.WATCH_VIDEO);
        if (parser != null) {
            parser.cancelTasks();
        }
        if (!isKeepingPlayer()) {
            super.destroy();
            stopP2pTimer();
            stopP2pStream();
        }
    }

    public void resumeParser() {
        if (parser != null) {
            parser.startThunderTask();
        }
    }

    @Override
    public String getCurrentPlayUrl() {
        return playUrl;
    }

    /**
     * Creates the overlay lazily and adds it full-size to the front mask only when it is not
     * already attached, so repeated calls just switch its state.
     */
    private void showParseView(int state, String reason) {
        if (parseView == null) {
            parseView = new BirdParseView(getContext());
        }
        if (parseView != null && parseView.getParent() == null) {
            getFrontMaskView().addView(parseView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        parseView.setParseState(this, state, reason);
    }

    public boolean hasPlayerSettings() {
        return playerSettings != null;
    }

    public void playWithSettings(DownloadItem item, String url) {
        playerSettings = item;
        playUrl(url);
    }

    @Override
    public void resumeCore() {
        // Remembered for startPlayUrl, which resumes again after a URL that was still being parsed
        // has loaded.
        playRequested = true;
        super.resumeCore();
    }

    @Override
    public void pause() {
        if (!isKeepingPlayer()) {
            super.pause();
        }
    }

    @Override
    public void resume() {
        // The parser task is restarted even when the player itself is left untouched.
        if (parser != null) {
            parser.startThunderTask();
        }
        if (!isKeepingPlayer()) {
            super.resume();
        }
    }

    public void setOnPlayerListener(PlayerActionListener listener) {
        playerListener2 = listener;
    }
}
