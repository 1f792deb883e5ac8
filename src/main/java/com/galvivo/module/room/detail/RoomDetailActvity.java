/*
 * Hosts a room's player screen. Callers start it through the static launch helpers, which pass the
 * movie id, cover and create flag as extras. initPage reads those extras, sets up the player
 * layout, full-screen controller, ads and battery receiver, and hooks into EventBus. Requests to
 * change the drama open search, and the chosen drama comes back as a DramaSelectEvent. A static
 * reference keeps at most one live instance. onDestroy tells the room socket the user has left and
 * releases what initPage acquired.
 */
package com.galvivo.module.room.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.dytiantang.one.R;
import com.galvivo.adv.AdvManager;
import com.galvivo.adv.views.AdvDialog;
import com.galvivo.base.BaseActivity;
import com.galvivo.module.player.RoomDetailLayout;
import com.galvivo.module.search.ActivitySearch;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.third.screen_lock.BatteryChangeReceiver;
import com.galvivo.views.DisbandRoomDialog;
import com.galvivo.views.widgets.ToastHelper;

import app.ads.MaxAdsManager;
import app.history.VideoRecord;
import app.common.AppContext;
import app.filter.ScreenDimens;
import app.event.LoginEvent;
import app.room.FullScreenController;
import app.room.RoomSocketManager;
import app.event.DramaSelectEvent;
import roomevents.RoomChangeDramaEvent;
import roomevent.RoomDestroyEvent;
import thread.MainHandler;
import player.screen.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomDetailActvity extends BaseActivity {

    RoomDetailLayout playerLayout;

    /**
     * Set by each new instance in initPage, which first finishes the previous one. onDestroy
     * clears it only when it still points at itself, so a late-destroyed old instance cannot wipe
     * out the newer one.
     */
    private static RoomDetailActvity activeInstance;

    /**
     * -1 means no id was passed, both in launch and in readIntentExtras.
     */
    private int movieId = -1;
    private String cover;
    private boolean create;

    /**
     * Nulls the field after unregistering, so the second call from onPause then onDestroy does
     * nothing instead of unregistering twice.
     */
    private void unregisterBatteryReceiver() {
        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
    }

    private BatteryChangeReceiver batteryReceiver;

    private void openSearch() {
        Intent intent = new Intent(this, ActivitySearch.class);
        intent.putExtra("from", "from");
        startActivityForResult(intent, SEARCH_REQUEST);
    }

    /**
     * Request code that onActivityResult uses to route results from ActivitySearch to
     * onSearchResult.
     */
    private static final int SEARCH_REQUEST = 1001;

    /**
     * resultCode is not checked. Any returned intent whose "data" extra holds a DramaBean is
     * posted as a DramaSelectEvent for subscribers to switch the drama.
     */
    private static void onSearchResult(int requestCode, int resultCode, Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            if (intent.getExtras().getSerializable("data") != null) {
                DramaBean selectedObj = (DramaBean) intent.getExtras().getSerializable("data");
                if (selectedObj != null) {
                    EventBus.getDefault().post(new DramaSelectEvent(selectedObj));
                }
            }
        }
    }

    public static void launch(Context context, int movieId, String cover, boolean create) {
        // A missing id is dropped silently, and no activity starts.
        if (movieId == -1) {
            return;
        }
        // Launching from inside the room screen finishes the current one, so the new room replaces
        // it instead of stacking.
        if (context instanceof RoomDetailActvity) {
            ((Activity) context).finish();
        }
        Intent roomDetail = new Intent(context, RoomDetailActvity.class);
        roomDetail.putExtra("movieId", movieId);
        roomDetail.putExtra("cover", cover);
        roomDetail.putExtra("create", create);
        context.startActivity(roomDetail);
    }

    public static void launchById(Context context, int movieId, boolean create) {
        launch(context, movieId, "", create);
    }

    // Called with the room's id and password (RoomLoadingActivity): the socket bind sends them.
    public static void launchFromStrings(Context context, String movieId, String roomId, boolean create,String password) {
        // The UserManager fields are set before parsing. A non-numeric movieId then throws
        // NumberFormatException after they have already changed.
        UserManager.getInstance().roomId = String.valueOf(roomId);
        UserManager.getInstance().movieId = String.valueOf(movieId);
        UserManager.getInstance().roomPassword = password;
        // the room's video, which the detail tab's recommendations are keyed by
        VideoRecord video = new VideoRecord();
        video.setVideoId(String.valueOf(movieId));
        UserManager.getInstance().videoInfo = video;
        launchById(context, Integer.parseInt(movieId), create);
    }

    @Override
    public void refreshPlayer() {
        super.refreshPlayer();
        // playerLayout is still null if this runs before initPage, or after initPage has bailed
        // out on bad extras.
        if (playerLayout != null) {
            playerLayout.refreshDetail();
        }
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        if (activeInstance != null) {
            activeInstance.finish();
        }
        activeInstance = this;

        // Bails out before EventBus registration and player setup. This happens when the intent
        // lacks a movieId.
        if (!readIntentExtras()) {
            ToastHelper.getInstance().showSafe("参数获取异常！");
            finish();
            return;
        }

        EventBus.getDefault().register(this);
        playerLayout = findViewById(R.id.room_detail_player);
        playerLayout.setupPlayer(this);
        FullScreenController.getInstance().init(this, playerLayout);
        // The window is laid out behind the status bar (see initWindow), so the top padding is set
        // to the status bar height to keep the player below it.
        playerLayout.setPadding(playerLayout.getPaddingTop(), ScreenDimens.getStatusBarHeight(AppContext.getContext()), playerLayout.getPaddingRight(), playerLayout.getPaddingBottom());
        playerLayout.playEpisode(movieId, cover, create);

        AdvDialog.showDialog(this, AppContext.getInteger2(R.integer.ad_interstitial_play));
        registerReceiver();

        MaxAdsManager.getInstance().preloadPlayPauseAd(this, false);
        MaxAdsManager.getInstance().showPlaybackPageAd(this);

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.room_player;
    }

    @Override
    public void initWindow(Context context) {
        super.initWindow(context);
        Window window = getWindow();
        // These flags let content draw under the status and navigation bars. Together with the
        // transparent status bar, the activity must inset its own views.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.WHITE);
    }

    public boolean readIntentExtras() {
        Intent intent = getIntent();
        movieId = intent.getIntExtra("movieId", -1);
        // cover may be null when the extra is absent. launchById passes an empty string instead.
        cover = getIntent().getStringExtra("cover");
        create = intent.getBooleanExtra("create", false);
        return movieId != -1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SEARCH_REQUEST) {
            onSearchResult(requestCode, resultCode, data);
        }
        // Every result, including search results, is also forwarded to the player layout.
        playerLayout.forwardActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoCloseAppEvent(LoginEvent event) {
        Log.d("AutoClosePlayManager", "onAutoCloseAppEvent ... ");
        Toast.makeText(this, "播放定时关闭...", Toast.LENGTH_LONG).show();
        // Shows the toast, then 100 ms later finishes every activity in the task and kills the
        // process.
        MainHandler.getInstance().postDelayedSafe(new Runnable() {
            @Override
            public void run() {
                finishAffinity();
                android.os.Process.killProcess(android.os.Process.myPid());

            }
        }, 100);
    }

    @Override
    public void onBackPressed() {
        // The player layout gets the first chance to consume back.
        if (playerLayout.handleBackPressed()) {
            return;
        }
        // Non-audience users get a disband confirmation instead of leaving. Only audience members
        // fall through to the normal back.
        if (!UserManager.getInstance().isAudience()) {
            DisbandRoomDialog.showDisbandConfirm(this);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        FullScreenController.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        if (activeInstance == this) {
            activeInstance = null;
        }
        // Posted before this activity unregisters from EventBus.
        EventBus.getDefault().post(new RoomDestroyEvent());
        UserManager.getInstance().cover = null;
        // The exit is sent before RoomSocketManager.destroy at the end, while the socket manager
        // is still set up.
        RoomSocketManager.getInstance().sendUserExit(this);
        if (playerLayout != null)
            playerLayout.onDestroy();
        EventBus.getDefault().unregister(this);
        AdvManager.getInstance().destroyAds(this);
        MaxAdsManager.getInstance().releaseInterstitialAds();
        MaxAdsManager.getInstance().releaseRewardAds();
        unregisterBatteryReceiver();
        RoomSocketManager.getInstance().destroy(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When finishing, full-screen state and the battery receiver are released here, without
        // waiting for onDestroy.
        if (isFinishing()) {
            FullScreenController.getInstance().reset();
            unregisterBatteryReceiver();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomChangeDramaEvent(RoomChangeDramaEvent event) {
        openSearch();
    }

    public void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state right after registering.
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        batteryReceiver = new BatteryChangeReceiver();
        registerReceiver(batteryReceiver, intentFilter);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (playerLayout != null) {
            // Portrait keeps the player inside the system bars. Any other orientation lets it draw
            // edge to edge. This is applied before the orientation change itself.
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                playerLayout.setFitsSystemWindows(true);
            } else {
                playerLayout.setFitsSystemWindows(false);
            }

        }
        super.setRequestedOrientation(requestedOrientation);
    }
}
