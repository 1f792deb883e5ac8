/*
 * Runs the drama playback screen: the static entry points debounce taps, drop a movie id of -1 and
 * start this page with the movie id, cover and an optional play URL as extras. initPage reads
 * those extras back, keeps only one live instance, and sets up the PlayerDetailLayout,
 * FullScreenController, battery receiver and ad preloads before starting playback. EventBus screen
 * events then move the player between minimized portrait, full portrait and full landscape by
 * changing the requested orientation and the layout, and they store the mode under "SCREEN_TYPE".
 * onPause (when finishing) and onDestroy undo the registrations.
 */
package com.galvivo.module.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.dytiantang.one.R;
import com.galvivo.adv.AdvManager;
import com.galvivo.adv.views.AdvDialog;
import com.galvivo.base.BaseActivity;
import com.galvivo.player.BaseVideoPlayerView;
import com.galvivo.player.ScreenChangeCompletedEvent;
import com.galvivo.player.ScreenType;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.request.utils.DramaApi;
import com.galvivo.request.utils.RequestCallback;
import com.galvivo.third.screen_lock.BatteryChangeReceiver;
import com.galvivo.views.widgets.ToastHelper;

import java.io.File;

import app.ads.MaxAdsManager;

import adlog.AdLog;

import app.player.floating.FloatPlayerHandler;

import app.common.ThunderPlayHandler;
import app.common.AppContext;

import app.device2.CacheManager;

import thread.MainHandler;

import app.filter.ScreenDimens;

import player.screen.OrientationListener;
import player.screen.FullScreenController;
import player.screen.UserManager;

import events.ScreenEvent;

import app.event.LoginEvent;

import app.skin2.SkinManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayDetailActvity extends BaseActivity {

    private String cover;
    private int movieId = -1;
    /**
     * The live page; initPage finishes any earlier instance it finds, so only the newest page
     * stays open.
     */
    private static PlayDetailActvity currentInstance = null;
    PlayerDetailLayout playerLayout ;

    /**
     * Online playback by id alone: empty cover and empty play URL.
     */
    public static void start(Context context, int movieId) {
        launch(context, movieId, "", "");
    }

    public static void startWithCover(Context context, int movieId, String cover) {
        launch(context, movieId, cover, "");
    }

    /**
     * Shared by every launch call; holds the time of the last accepted call for the 300 ms
     * debounce.
     */
    private static long lastClickTime = 0;

    /**
     * Empty or null means online playback; a non-empty value selects local play (setupPlayer gets
     * isLocalPlay = true).
     */
    private String playUrl;

    public static void launch(final Context context, int movieId, String cover, String playUrl) {
        // Debounce: taps at 1000 ms and 1200 ms give a gap of 200 < 300, so the second returns
        // here without starting anything.
        if (System.currentTimeMillis() - lastClickTime < 300) {
            return;
        }
        // Stamped before the id check, so a rejected -1 id still starts a new 300 ms window.
        lastClickTime = System.currentTimeMillis();
        if (movieId == -1) return;
        // Launching from this page itself finishes the current one, so the new page replaces it
        // rather than stacking on it.
        if (context instanceof PlayDetailActvity) {
            ((Activity) context).finish();
        }
        Intent intent = new Intent(context, PlayDetailActvity.class);
        intent.putExtra("movieId", movieId);
        intent.putExtra("playUrl", playUrl);
        intent.putExtra("cover", cover);
        context.startActivity(intent);
        // Each launch resets the stored screen mode to minimized portrait, the mode the new page
        // starts in.
        CacheManager.getInstance().putInt("SCREEN_TYPE", ScreenType.MIN_SCREEN_PORTRAIT.getType());
        AdLog.log("PlayDetailActvity","start MIN_SCREEN_PORTRAIT");
    }

    public static void startWithDrama(Context context, DramaBean bean) {
        // A null bean is ignored; otherwise the bean is saved through UserManager under its id
        // before the page is started.
        if (bean == null) return;
        int id = bean.getId();
        UserManager.getInstance().saveDrama(id, bean, false);
        start(context, id);
    }

    private void loadVideos() {
        // Issues the announcement request for the current movieId; the callback carries no
        // handling code in this class.
        DramaApi.getInstance().fetchAnnouncement(movieId, new RequestCallback<>());
    }

    public static void startLocalPlay(Context context, int dramaId, String playUrl) {
        // The mode is stored before the URL checks, so it is reset even when the method returns
        // early.
        CacheManager.getInstance().putInt("SCREEN_TYPE", ScreenType.MIN_SCREEN_PORTRAIT.getType());
        AdLog.log("PlayDetailActvity","startPlayLocal MIN_SCREEN_PORTRAIT");
        if (TextUtils.isEmpty(playUrl)) {
            return;
        }
        // Trimmed before the type check and the file lookup, so surrounding spaces cannot make an
        // existing path look missing.
        playUrl = playUrl.trim();
        // 类型0为本地文件，需确认文件仍存在
        if (ThunderPlayHandler.getUrlType(playUrl) == 0) {
            File file = new File(playUrl);
            if (!file.exists()) {
                ToastHelper.showTextToast("文件不存在，可能已被删除！");
                return;
            }
        }
        // Goes through launch, so the 300 ms debounce and the -1 id check still apply to local
        // play.
        launch(context, dramaId, "", playUrl);
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        // Finishes the previous page before this one takes its place.
        if (currentInstance != null) {
            currentInstance.finish();
        }
        currentInstance = this;

        // A missing or -1 movieId ends setup here, before the bus registration and the player
        // setup.
        if (!parseIntent()) {
            ToastHelper.getInstance().showSafe("参数获取异常！");
            finish();
            return;
        }
        EventBus.getDefault().register(this);
        playerLayout = findViewById(R.id.player_detail_player);
        //设置播放器相关信息
        playerLayout.setupPlayer(this, !TextUtils.isEmpty(playUrl));
        // Attached right after setupPlayer, so the controller gets a layout that already holds its
        // player view.
        FullScreenController.getInstance().attach(this,playerLayout);
        //动态设置边距
        playerLayout.setPadding(playerLayout.getPaddingTop(), ScreenDimens.getStatusBarHeight(AppContext.getContext()), playerLayout.getPaddingRight(),
                playerLayout.getPaddingBottom());

        // 拉取选集信息
        loadVideos();
        // 开始播放视频
        playerLayout.playVideo(movieId, cover, playUrl);

        //显示插屏广告
        AdvDialog.showDialog(this, AppContext.getInteger2(R.integer.ad_interstitial_play));
        // Keeps the receiver in batteryReceiver so that onPause or onDestroy can unregister it.
        registerReceiver();
        //播放器广告相关
        MaxAdsManager.getInstance().preloadPlayPauseAd(this,true);
        MaxAdsManager.getInstance().preloadPlayPauseAd(this,false);
        MaxAdsManager.getInstance().showPlaybackPageAd(this);
        MaxAdsManager.getInstance().showPreRewardAd(this);

        // Created last; onScreenChangeEvent enables it for full landscape and disables it for the
        // lock and minimize cases.
        orientationHelper=new OrientationListener(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_player;
    }

    @Override
    public void initWindow(Context context) {
        // Lays the content out behind the status and navigation bars; this is why initPage pads
        // the player by the status bar height.
        super.initWindow(context);
        Window window = getWindow();
        final View decorView = getWindow().getDecorView();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(flags);

        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.WHITE);
    }

    @Override
    public void onInitData() {
        super.onInitData();
        setLightNavigationBar(false);
    }


    @Override
    public void setLightNavigationBar(boolean setDark) {
        // The navigation bar colour comes from the current skin; setDark is passed on unchanged.
        setNavigationBar(setDark, SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_detail_page_bg_color));
    }

    public DramaVideosBean getCurrentVideoBean() {
        return playerLayout.getCurrentVideoBean();
    }

    public BaseVideoPlayerView getVideoPlayer(){
        return playerLayout.getVideoPlayer();
    }

    public boolean parseIntent() {
        // Returns false only when movieId is absent or -1; cover and playUrl may come back null.
        final Intent intent = getIntent();
        movieId = intent.getIntExtra("movieId", -1);
        cover = getIntent().getStringExtra("cover");
        playUrl = intent.getStringExtra("playUrl");
        return movieId != -1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the player fragment through the layout.
        playerLayout.forwardActivityResult(requestCode, resultCode, data);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoCloseAppEvent(LoginEvent loginEvent){
        //定时关闭APP

        Log.d("AutoClosePlayManager","onAutoCloseAppEvent ... ");
        // A LoginEvent triggers the timed app exit: the toast shows first, and 100 ms later every
        // activity in the task is finished and the process is killed.
        Toast.makeText(this, "播放定时关闭...", Toast.LENGTH_LONG).show();
        MainHandler.getInstance().postDelayedSafe(new Runnable() {
            @Override
            public void run() {
                finishAffinity();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        },100);
    }

    @Override
    public void onBackPressed() {
        // 按下后退键
        if (playerLayout.handleBackPressed()) return;
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the full-screen controller react to rotation and other configuration changes.
        FullScreenController.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        // Cleared only while it still points to this page, so a later instance does not try to
        // finish this destroyed one.
        if (currentInstance == this) currentInstance = null;
        // Removes the player's layout listener; bus, ad and receiver cleanup follow, and the Max
        // ad release runs after super.onDestroy.
        if (playerLayout != null) playerLayout.onDestroy();
        EventBus.getDefault().unregister(this);
        AdvManager.getInstance().destroyAds(this);

        unregisterBatteryReceiver();
        super.onDestroy();
        MaxAdsManager.getInstance().releaseInterstitialAds();
        MaxAdsManager.getInstance().releaseRewardAds();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleanup starts early when the page is finishing; unregisterBatteryReceiver clears its
        // field, so the later call in onDestroy does nothing.
        if (isFinishing()) {
            FullScreenController.getInstance().release();
            unregisterBatteryReceiver();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScreenChangeCompletedEvent(ScreenChangeCompletedEvent event) {
        // Only the full-screen landscape completion is handled: the status bar is hidden, the
        // containers fill the parent, and the detail stub is hidden.
        if( event.getType() == ScreenType.FULL_SCREEN_LANDSCAPE.getType()){
            AdLog.log("PlayDetailActivity","onScreenChangeCompletedEvent="+event.getType());
            playerLayout . setSystemUiVisibility( View . SYSTEM_UI_FLAG_FULLSCREEN);
            playerLayout . setFullScreenLayoutAndHideStub();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScreenChangeEvent(ScreenEvent event) {
        // Screen events are ignored while the floating player is shown.
        if(FloatPlayerHandler.getInstance().isFloating()) {
            return;
        }
        // Runs before every branch, so the player is restored whatever mode is chosen next.
        playerLayout.restorePlayer();
        AdLog.log("PlayDetailActivity","ScreenChangeEvent="+event.getType());
        // For type 1, toggleFullScreen picks full portrait or sensor landscape according to the
        // fragment's isPortrait.
        if (event.getType() == 1) {
            //切换至全屏横屏
            playerLayout.toggleFullScreen();
            CacheManager.getInstance().putInt("SCREEN_TYPE", ScreenType.FULL_SCREEN_LANDSCAPE.getType());
            orientationHelper . enable();
        } else if (event.getType() == 2) {
            //切换至竖屏全屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            playerLayout.switchToFullPortrait();
        } else if (event.getType() == 3) {
            //全屏横屏切换至全屏竖屏
            playerLayout.toggleFullScreen();
        } else if (event.getType() == 4) {
            //锁定当前屏幕方向
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            orientationHelper . disable();
        } else {
            //切换至最小化
            playerLayout.switchToMinPortrait();
            // Back to the same mode a fresh launch stores, after the player is minimized and
            // playback is reset.
            CacheManager.getInstance().putInt("SCREEN_TYPE", ScreenType.MIN_SCREEN_PORTRAIT.getType());
            playerLayout.resetPlayback();
            orientationHelper . disable();
            // 需要重置一下界面
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Null while no receiver is registered.
     */
    private BatteryChangeReceiver batteryReceiver;
    private OrientationListener orientationHelper;
    public void registerReceiver() {
        // Each call registers a new receiver for ACTION_BATTERY_CHANGED and keeps only the newest
        // one in the field.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        batteryReceiver = new BatteryChangeReceiver();
        registerReceiver(batteryReceiver, intentFilter);
    }

    private void unregisterBatteryReceiver() {
        // The null check and reset let both onPause and onDestroy call this; the second call does
        // nothing.
        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
    }

    /**
     * 仅竖屏时让播放布局适配系统窗口
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Portrait makes the player layout fit system windows; every other orientation turns that
        // off. Before initPage sets playerLayout, only the orientation is requested.
        if (playerLayout != null) {
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                playerLayout.setFitsSystemWindows(true);
            } else {
                playerLayout.setFitsSystemWindows(false);
            }
        }
        super.setRequestedOrientation(requestedOrientation);
    }
}
