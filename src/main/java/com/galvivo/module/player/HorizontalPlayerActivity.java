/*
 * Plays one video full-screen in landscape and closes when the player's panel would be shown.
 * launchForDrama checks the address and picks this activity or PortraitPlayerActivity from the
 * orientation stored in SpTools. initPage builds the views, then resolves the address through
 * ThunderPlayHandler and starts playback 500 ms after the result arrives. EventBus events handle
 * DLNA, playback speed and menus between registration in initPage and unregistration in onDestroy.
 * A portrait configuration change after a drag hands the player to FloatPlayerHandler, and every
 * change stores the orientation read by the next launch.
 */
package com.galvivo.module.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.dytiantang.one.R;
import com.galvivo.base.BaseActivity;
import com.galvivo.module.player.menus.AutoCloseMenuListDialog;
import com.galvivo.module.player.menus.PlaySpeedMenuDialog;
import com.galvivo.module.player.menus.SkipHeadTailMenuListDialog;
import com.galvivo.module.player.player.PlayerControllerLayoutForOffline;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.p2p.P2pInfoPopupWindow;
import com.galvivo.player.BaseVideoPlayerView;
import com.galvivo.player.GestureListener;
import com.galvivo.player.PlayerAdapter;
import com.galvivo.player.ScreenType;
import com.galvivo.player.views.LayoutProgress;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.views.widgets.SwitchImageView;
import com.galvivo.views.widgets.ToastHelper;

import java.io.File;

import settings.PlaybackSettings;

import app.player.floating.FloatPlayerHandler;

import app.di.PluginManager;

import holder.IntHolder;

import app.event.ScoreEvent;
import app.event.StateEvent;

import app.common.SpTools;
import app.common.ThunderPlayHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HorizontalPlayerActivity extends BaseActivity implements PlayerExtraView.DoneCallback {

    /**
     * Source address from the "url" extra, replaced by the intent's data URI when one is present;
     * it also serves as videoId when no videoId extra is given.
     */
    private String url;
    /**
     * Key passed to PlaybackSettings.setSelectedVideo before playback starts.
     */
    private String videoId;
    private PlayerControllerLayoutForOffline offlineController;
    private SwitchImageView scaleImage;
    private PlayerEventListener controllerListener;
    /**
     * Address produced by the parser; it stays empty until onParseSuccess runs, which is what
     * onDone tests before resuming.
     */
    private String playUrl;
    private P2pInfoPopupWindow p2pInfoPopup;
    /**
     * Set by onDragStart and cleared on every configuration change, so only the first change after
     * a drag can trigger resetPlayback.
     */
    private boolean  returnToPortrait = false;
    /**
     * Chooses between restartPlayback and playUrl in startPlayback; initPage resets it to false
     * and onDone sets it to true.
     */
    private boolean  isPaused = false;
    /**
     * 迅雷功能提供者
     */
    private IThunderProvider thunderProvider;
    protected PlayerHolder holder;
    private LayoutProgress progressView;

    /**
     * If the parser has already delivered playUrl, the player core is resumed here; otherwise
     * nothing plays yet, and startPlayback later sees isPaused set and calls restartPlayback.
     */
    @Override
    public void onDone() {
        isPaused = true;
        if(!TextUtils.isEmpty(playUrl)) {
            holder.player.resumeCore();
        }
    }

    /**
     * Looks up the three views once; findViewById yields null for ids absent from the inflated
     * layout, so activity_horizontal_player must contain all three.
     */
    static class PlayerHolder {
        BaseVideoPlayerView player;
        PlayerExtraView   extraView;
        FrameLayout       rootLayout;

        PlayerHolder(@NonNull BaseActivity activity) {
            this.player     = activity.findViewById(R.id.detail_player);
            this.extraView  = activity.findViewById(R.id.player_extra_view);
            this.rootLayout = activity.findViewById(R.id.layout_root);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_horizontal_player;
    }

    /**
     * Android accepts requestWindowFeature only before content is set, so the title removal and
     * fullscreen flag belong in this early hook.
     */
    @Override
    protected void onPreCreate(Bundle savedInstanceState) {
        super.onPreCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Clears the translucent flags and lets layout run under both system bars; setStatusBarColor
     * and setNavigationBarColor only take effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added.
     */
    @Override
    public void initWindow(Context context) {
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        holder = new PlayerHolder(this);
        // Subscribers read holder, so registration comes after the holder exists.
        EventBus.getDefault().register(this);
        thunderProvider = (IThunderProvider) PluginManager.getInstance().findPlugin(IThunderProvider.class);
        url = getIntent().getStringExtra("url");
        isPaused = false;
        // Runs after the extra is read so a data URI overrides it.
        readIntentUrl();
        offlineController = new PlayerControllerLayoutForOffline(this);
        holder.player.setCustomController(offlineController);
        holder.player.setupController(4);
        holder.rootLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        // The scale button lives in the offline controller's layout, so the controller must be
        // built first.
        scaleImage = offlineController.findViewById(R.id.image_scale);
        setupScaleButton();
        setupP2pButton(url);
        controllerListener = new PlayerEventListener();
        holder.player.setOnControllerListener(controllerListener);
        holder.player.setOnPlayerStatusListener(controllerListener);
        holder.player.setVideoName(getIntent().getStringExtra("name"));
        progressView = holder.player.findViewById(R.id.play_progress);
        progressView.setStopEnable(false);
        holder.extraView.findViewById(R.id.iv_back).setVisibility(View.GONE);
        PlayerExtraView.showAdv(holder.extraView, this);
        videoId = getIntent().getStringExtra("videoId");
        if (TextUtils.isEmpty(videoId)) {
            videoId = url;
        }
        // onParseSuccess stores the address and defers the start by 500 ms on the player view's UI
        // queue.
        ThunderPlayHandler.ParseCallback callback = new ThunderPlayHandler.ParseCallback() {
            @Override
            public void onParseSuccess(String _playUrl) {
                playUrl = _playUrl;
                holder.player.postDelayed(this::startPlayback,500);
            }

            // Disables track and subtitle slot 1, then starts and seeks to the selected index; for
            // example, with isPaused false and index 3, it calls playUrl then seekTo(3).
            private void startPlayback() {
                PlaybackSettings.getInstance().setSelectedVideo(videoId);
                PlaybackSettings.getInstance().setTrackEnabled(1,false);
                PlaybackSettings.getInstance().setSubtitleEnabled(1,false);
                int startPosition = PlaybackSettings.getInstance().getSelectedIndex();
                if(isPaused) {
                    holder.player.restartPlayback(playUrl);
                }else {
                    holder.player.playUrl(playUrl);
                }
                holder.player.seekTo(startPosition);
            }
        };
        ThunderPlayHandler.create().parseUrl(true,url, callback);
        // The screen type is set at once, before parsing finishes.
        holder.player.getPlayer().setPlayerScreenType(ScreenType.FULL_SCREEN_LANDSCAPE);
    }

    private void readIntentUrl() {
        if (getIntent().getData() != null) {
            url = getIntent().getData().toString();
        }
    }

    /**
     * The popup is created once and reused; show is skipped while it is open, so repeated taps do
     * not stack it.
     */
    private void showP2pInfo(String playUrl,View view) {
        if (p2pInfoPopup == null) {
            p2pInfoPopup = new P2pInfoPopupWindow(this,holder.rootLayout);
        }
        if (!p2pInfoPopup.isShowing()) {
            p2pInfoPopup.show(playUrl);
        }
    }

    private void resetPlayback() {
        FloatPlayerHandler.getInstance().attachPlayer(holder.player);
    }

    private void setupScaleButton() {
        // Same padding of 8 * lineWidthPx on every side.
        scaleImage.setPadding(8 * lineWidthPx, 8 * lineWidthPx, 8 * lineWidthPx, 8 * lineWidthPx);
        // Both states use one drawable, so toggling never changes the icon.
        scaleImage.setDrawableChecked(R.mipmap.icon_player_scale);
        scaleImage.setDrawableUnchecked(R.mipmap.icon_player_scale);
    }

    /**
     * The local playUrl shadows the field. When conversion gives an empty string, the button is
     * hidden and gets no listener; a controller without the button makes this a no-op.
     */
    private void setupP2pButton(String url) {
        String playUrl = ThunderPlayHandler.toPlayableUrl(url);
        View  p2pBt = holder.player.views.controllerContainer.findViewById(R.id.image_bt);
        if(p2pBt == null){
            return;
        }
        p2pBt.setVisibility(TextUtils.isEmpty(playUrl) ? View.GONE : View.VISIBLE);
        if(TextUtils.isEmpty(playUrl)){
            return;
        }
        p2pBt.setOnClickListener((v) -> showP2pInfo(playUrl,v));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the orientation from resources; in portrait after a drag, the player is handed
        // over 500 ms later.
        if((getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)){
            if(returnToPortrait) {
                holder.player.postDelayed(this::resetPlayback,500);
            }
        }
        returnToPortrait = false;
        // Stored under "configuration_orientation", which launchForDrama reads to choose the
        // activity.
        SpTools.getInstance().putInt("configuration_orientation", getResources().getConfiguration().orientation);
    }

    /**
     * Most callbacks return false; only onDragStart, onShowPanel and onStatusChanged act.
     */
    public class PlayerEventListener implements GestureListener, PlayerAdapter.StatusCallback {

        @Override
        public boolean onClick(View view) {
            return false;
        }

        @Override
        public boolean onDoubleTap(View view) {
            return false;
        }

        @Override
        public boolean onScroll(View view, int i, float distanceX) {
            return false;
        }

        @Override
        public boolean onSwipe(View view, boolean left) {
            return false;
        }

        @Override
        public boolean onDragStart(View view) {
            returnToPortrait = true;
            return false;
        }

        @Override
        public boolean onTouchDown(View view) {
            return false;
        }

        @Override
        public boolean onTouchUp(View view) {
            return false;
        }

        @Override
        public boolean onLongClick(View view) {
            return false;
        }

        @Override
        public boolean onFocusChange(View view, boolean hasFocus) {
            return false;
        }

        @Override
        public void onBackPressed() {

        }

        /**
         * Showing the panel finishes the activity and returns true.
         */
        @Override
        public boolean onShowPanel(View view) {
            HorizontalPlayerActivity.this.finish();
            return true;
        }

        @Override
        public boolean onHidePanel(View view) {
            return false;
        }

        @Override
        public void onVisibilityChange(View view, boolean isVisible) {

        }

        @Override
        public void onStateChanged(int state) {

        }

        @Override
        public void onProgress(float progress) {

        }

        /**
         * While the DLNA view is hidden, free tips show only for status 4 and are hidden for every
         * other status.
         */
        @Override
        public void onStatusChanged(int status, Object extra) {
            if(!holder.player.isDlnaVisible()) {
                PlayerExtraView.setFreeTipsVisible(holder.extraView, status == 4);
            }
        }

        @Override
        public int getCurrentPlayPosition() {
            return 0;
        }

        @Override
        public int getCurrentPlayDuration() {
            return 0;
        }

    }

    /**
     * Passes a null bean, so no videoId extra is set and initPage falls back to the url.
     */
    public static void launch(Context context, String url, String name) {
        launchForDrama(context,url,name,null);
    }

    /**
     * An empty url returns silently. A type-0 path whose file is missing shows a toast and stops.
     * Without a stored orientation landscape is assumed, while a stored portrait value opens
     * PortraitPlayerActivity.
     */
    public static void launchForDrama(Context context, String url, String name, DramaBean bean) {

        if(TextUtils.isEmpty(url)){
            return;
        }
        url = url.trim();
        // type 0 is a local file path
        if( ThunderPlayHandler.getUrlType(url) == 0 ) {
            boolean fileExists= new File(url).exists();
            if (!fileExists) {
                ToastHelper.showTextToast("文件不存在，可能已被删除！");
                return;
            }
        }
        int orientation = SpTools.getInstance().getInt("configuration_orientation", Configuration.ORIENTATION_LANDSCAPE);
        Intent i = new Intent();
        i.setClass(context, orientation == Configuration.ORIENTATION_LANDSCAPE ? HorizontalPlayerActivity.class : PortraitPlayerActivity.class);
        // The trimmed address passes through Uri.parse and back to a string.
        i.putExtra("url", Uri.parse(url).toString());
        i.putExtra("name", name);
        if(bean != null) {
            i.putExtra("videoId",bean.getId());
        }
        context.startActivity(i);
    }

    /**
     * Value 0 stops playback and shows the DLNA view, value 2 hides it without restarting
     * playback, and any other value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDLNAEvent(@NonNull IntHolder event) {
        if (event.value == 0) {
            holder.player.stop();
            holder.player.setDlnaVisibility(true);
        }
        if (event.value == 2) {
            holder.player.setDlnaVisibility(false);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        holder.player.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Each destruction of the activity also completes the WATCH_VIDEO task.
        holder.player.destroy();
        TaskHelper.getInstance().completeTask(TaskHelper.TaskType.WATCH_VIDEO);
    }

    @Override
    protected void onPause() {
        super.onPause();
        holder.player.pause();
    }

    /**
     * The new intent replaces the one the activity holds, so the url and name come from it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        url = getIntent().getStringExtra("url");
        // Restarts with the raw extra, without readIntentUrl, the parser or a new videoId.
        holder.player.restartPlayback(url);
        holder.player.setVideoName(getIntent().getStringExtra("name"));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerSpeedSelectedEvent(ScoreEvent event) {
        // The event's score is the speed passed to the player.
        holder.player.getPlayer().setSpeed(event.score);
    }

    /**
     * States other than 2, 4 and 6 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowPlayerMenuEvent(StateEvent event) {
        // 2: play speed menu, 4: auto close menu, 6: skip head/tail menu
        switch (event.state) {
            case 4: {
                AutoCloseMenuListDialog.showMenu(getSupportFragmentManager(), null, 0);
                break;
            }
            case 2: {
                PlaySpeedMenuDialog.showMenu(getSupportFragmentManager());
                break;
            }
            case 6: {
                SkipHeadTailMenuListDialog.showMenu(getSupportFragmentManager());
                break;
            }
        }
    }
}
