/*
 * Holds the player view in one container and an overlay ("extra") view in another, above a player
 * fragment inflated from one of two stubs. setupPlayer builds the player view, then initFragments
 * inflates the local or online stub, looks up the BasePlayerFragment and attaches both views to
 * it. The player area starts at the dimension resource height and is replaced with 56% of the
 * screen width once the first post runs. Most public methods call playerFragment directly, so
 * setupPlayer must run first. Enable events from the bus make the overlay clickable, and a tap on
 * it works like back.
 */
package com.galvivo.module.player;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.dytiantang.one.R;
import com.galvivo.base.BaseLayout;
import com.galvivo.module.player.player.MaxVideoPlayerView;
import com.galvivo.player.BaseVideoPlayerView;
import com.galvivo.player.CoreVideoPlayer;
import com.galvivo.player.ScreenType;
import com.galvivo.request.net.data.DramaVideosBean;

import app.event.EnableEvent;
import app.event.LoadingEvent;

import app.common.AppContext;

import app.filter.ScreenDimens;

import util.AdSizeHelper;

import config.ConfigStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 使用Android的View关联加载的xml布局
 */
public class PlayerDetailLayout extends BaseLayout implements ConfigStore, View.OnLayoutChangeListener {

    public FrameLayout playerContainer;// 播放View容器
    private ViewGroup extraContainer;// 附加View容器
    /**
     * Null until initFragments finds it; restorePlayer, playVideo, handleBackPressed and other
     * methods use it without a null check.
     */
    public BasePlayerFragment playerFragment;
    public MaxVideoPlayerView videoPlayerView;// 显示播放的View

    private ViewStub playDetailStub;// 播放详情ViewStub
    private ViewStub cachePlayStub;// 缓存播放ViewStub

    /**
     * True while the overlay has a click listener; disableExtraClick clears both.
     */
    private boolean extraClickable;// 是否可点击
    /**
     * Read only in initFragments, so setInstantPlayEnable takes effect only if it is called before
     * setupPlayer.
     */
    private boolean instantPlayEnabled = true;

    /**
     * Evaluated at construction from the dimension resource; setPlayerHeight replaces it, starting
     * with the posted default.
     */
    private int playerHeight = (int) getResources().getDimension(R.dimen.player_detail_min_hieght);// 播放器尺寸
    /**
     * Gates adjustHeightToVideo; while false, the layout listener leaves the height unchanged.
     */
    private boolean autoFitHeight = false;

    /**
     * 对于Detail 详情的点击事件
     */
    private void onExtraClick(View view) {
        // A tap on the overlay takes the same path as the back key: the click is disabled, then
        // the fragment handles back.
        handleBackPressed();
    }

    private void setDefaultPlayerHeight() {
        // 56% of screen width, truncated: a width of 1080 gives 604.8, stored as 604.
        setPlayerHeight((int) (AdSizeHelper.getScreenWidth() * 0.56f));
    }

    private void enableExtraClick() {
        extraClickable = true;
        // Set when a bus event enables it; handleBackPressed and disableExtraClick remove it
        // again.
        extraContainer.setOnClickListener((view) -> onExtraClick(view));
    }

    /**
     * 配置xml布局对应的view
     */
    @Override
    protected void onViewInflated(View view) {
        // Registered when the layout inflates and unregistered in onDetachedFromWindow.
        EventBus.getDefault().register(this);
        playerContainer = view.findViewById(R.id.player_container);
        extraContainer = view.findViewById(R.id.layout_extra_container);
        // Only one of these two stubs is inflated, chosen by isLocalPlay in initFragments.
        playDetailStub = view.findViewById(R.id.stub_play_detail);
        cachePlayStub = view.findViewById(R.id.stub_cache_play_detail);
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_detail_layout;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 按视频宽高比调整播放器高度
     */
    public void adjustHeightToVideo() {
        try {
            // The guard checks videoPlayerView, but the sizes are read from the fragment's player
            // view.
            if (autoFitHeight && videoPlayerView != null && videoPlayerView.getPlayer() != null) {
                CoreVideoPlayer player = playerFragment.getPlayerView().getPlayer();
                int videoHeight = player.getVideoHeight();
                int videoWidth = player.getVideoWidth();
                // Zero means the video size is not known yet; the listener stays attached, so a
                // later layout change tries again.
                if (videoHeight == 0 || videoWidth == 0)
                    return;
                // Height follows the video aspect ratio, capped at 300 times density: width 1080
                // with 1920x1080 video gives 607; a 1080x1920 video gives 1920, cut to 900 when
                // density is 3.
                playerHeight = (int) (getWidth() * ((float) videoHeight / videoWidth));
                if (playerHeight > density * 300) {
                    playerHeight = density * 300;
                }
                setPlayerHeight(playerHeight);
                // After one successful resize the listener is removed, so the height is fitted
                // only once.
                videoPlayerView.getPlayer().removeOnLayoutChangeListener(this);
            }
        } catch (Exception e) {

        }
    }

    public void restorePlayer(){
        playerFragment.restorePlayer();
    }


    public void setupPlayer(AppCompatActivity activity, boolean isLocalPlay) {
        // Local playback turns off isStyleEnabled on the player view.
        videoPlayerView = new MaxVideoPlayerView(activity) {
            @Override
            public boolean isStyleEnabled() {
                return !isLocalPlay;
            }
        };
        getPlayerContainer().addView(videoPlayerView);
        videoPlayerView.setupController(0);
        // Needs the view added to the container first, because initFragments hands this same view
        // to the fragment and listens to its player.
        initFragments(activity.getSupportFragmentManager(), videoPlayerView, new PlayerExtraView(videoPlayerView.getContext()), isLocalPlay);
    }

    public void setFullScreenLayout(){
        // -1 is MATCH_PARENT for both sides, so both containers fill the layout with no padding.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        playerContainer.setLayoutParams(params);
        extraContainer.setLayoutParams(params);
        setPadding(0, 0, 0, 0);
    }

    public void setFullScreenLayoutAndHideStub(){
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        playerContainer.setLayoutParams(params);
        extraContainer.setLayoutParams(params);
        setPadding(0, 0, 0, 0);
        // Only the detail stub is hidden; the cached-play stub keeps its visibility.
        playDetailStub.setVisibility(GONE);
    }

    public void playVideo(int movieId, String cover, String localPlayUrl) {
        // An empty or null URL plays online by movie id; otherwise the given URL is played for
        // that id.
        if (TextUtils.isEmpty(localPlayUrl)) {
            playerFragment.playMovie(movieId, cover);
        } else {
            playerFragment.playMovieWithUrl(movieId, cover, localPlayUrl);
        }
    }

    public ViewGroup getContentView() {
        // The cast assumes the layout sits in a ViewGroup.
        return (ViewGroup) getParent();
    }

    public DramaVideosBean getCurrentVideoBean() {
        // Null until initFragments has found the fragment.
        if(playerFragment==null) return null;
        return playerFragment.getCurrentVideoBean();
    }

    public ViewGroup getPlayerContainer() {
        return playerContainer;
    }

    public BaseVideoPlayerView getVideoPlayer(){
        return videoPlayerView;
    }

    public boolean handleBackPressed() {
        if (extraClickable) {
            disableExtraClick();
        }
        // The fragment's result tells the activity whether the back press was consumed.
        return playerFragment.onBackPressed();
    }

    public void disableExtraClick() {
        extraClickable = false;
        // The overlay is still null before onViewInflated runs; in that case only the flag is
        // cleared.
        if (extraContainer == null) {
            return;
        }
        extraContainer.setOnClickListener(null);
        extraContainer.setClickable(false);
    }

    public void applyScreenType(ScreenType screenType) {
        if (playerFragment != null) {
            playerFragment.setScreenType(screenType);
        }
    }

    public void switchToFullPortrait() {
        // Passes 4 to changeScreen, the same argument toggleFullScreen uses for the full-screen
        // modes.
        playerFragment.changeScreen(4, ScreenType.FULL_SCREEN_PORTRAIT);
    }

    public void switchToMinPortrait() {
        playerFragment.changeScreen(View.SYSTEM_UI_FLAG_VISIBLE, ScreenType.MIN_SCREEN_PORTRAIT);
    }

    public void resetPlayback(){
        playerFragment.resetPlayback();
    }

    public void layoutForDetail() {
        // Restores the detail layout: both containers and the player view at playerHeight, status
        // bar top padding, and the detail stub shown again.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, playerHeight);
        playerContainer.setLayoutParams(params);
        extraContainer.setLayoutParams(params);

        FrameLayout.LayoutParams fragmentLayoutParams = new FrameLayout.LayoutParams(-1, playerHeight);
        videoPlayerView.setLayoutParams(fragmentLayoutParams);
        setPadding(0, ScreenDimens.getStatusBarHeight(AppContext.getContext()), 0, getPaddingBottom());
        playDetailStub.setVisibility(VISIBLE);
    }

    /**
     * 加载详情布局并绑定播放器Fragment与附加View
     *
     * @param manager
     * @param playerView
     * @param playerExtraView
     */
    public void initFragments(FragmentManager manager, MaxVideoPlayerView playerView, PlayerExtraView playerExtraView, boolean isLocalPlay) {
        //将某一布局资源文件以内联的方式加载到当前布局中来，将布局中的占位元素替换为实际的布局文件内容
        if (isLocalPlay) {
            // Online play uses the detail stub; local play uses the cached-play stub.
            cachePlayStub.inflate();
        } else {
            playDetailStub.inflate();
        }
        // Looked up after the inflation, so a fragment declared in the inflated layout can be
        // found.
        playerFragment = (BasePlayerFragment) manager.findFragmentById(R.id.fragment_detail);
        // setupPlayer always passes an extra view; only then are it and the player view attached.
        if (playerExtraView != null) {
            extraContainer.addView(playerExtraView, new ViewGroup.LayoutParams(-1, -1));
            playerFragment.attachPlayerView(playerView);
        }
        playerFragment.attachExtraView(playerExtraView);

        // Copies the current flag into the fragment; later calls to setInstantPlayEnable do not
        // reach it.
        playerFragment.setInstantPlayEnabled(instantPlayEnabled);
        // 监听播放View的尺寸变化
        videoPlayerView.getPlayer().addOnLayoutChangeListener(this);
        // 设置播放View的默认高度
        post(() -> setDefaultPlayerHeight());
    }

    /**
     * 移除播放器的布局监听
     */
    public void onDestroy() {
        // Removes the layout listener only; the bus unregistration happens on detach.
        if (videoPlayerView != null && videoPlayerView.getPlayer() != null) {
            if (videoPlayerView.getPlayer() != null)
                videoPlayerView.getPlayer().removeOnLayoutChangeListener(this);
        }
    }


    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Every layout change of the player re-runs the height fit until adjustHeightToVideo
        // removes this listener.
        adjustHeightToVideo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoreEpisodeEvent(EnableEvent moreEpisodeEvent) {
        // These events can only enable the overlay click; disabling happens on back or a direct
        // call.
        if (moreEpisodeEvent.enabled) enableExtraClick();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovieDetailEvent(LoadingEvent event) {
        if (event.enabled) enableExtraClick();
    }

    public void toggleFullScreen() {
        // Does nothing once the fragment is detached from its activity.
        if(playerFragment.getActivity()==null)
            return;
        //处于竖屏
        if (playerFragment.isPortrait()) {
            // When hosted in PlayDetailActvity, this call goes through its override, which also
            // sets fitsSystemWindows.
            playerFragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            playerFragment.changeScreen(4, ScreenType.FULL_SCREEN_PORTRAIT);
            //横屏
        } else {
            playerFragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            playerFragment.changeScreen(4, ScreenType.FULL_SCREEN_LANDSCAPE);
        }
    }

    public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        playerFragment.onActivityResult(requestCode, resultCode, data);
    }


    public void setInstantPlayEnable(boolean enable) {
        this.instantPlayEnabled = enable;
    }

    public void setPlayerHeight(int playerHeight) {
        this.playerHeight = playerHeight;
        // Without a fragment view the height is only stored; otherwise the fragment view's top
        // margin equals the height, and both containers take that height. For example, 604 pushes
        // the fragment down 604 px.
        if (playerFragment != null && playerFragment.getView() != null) {
            // The casts assume all three views sit in a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playerFragment.getView().getLayoutParams();
            layoutParams.setMargins(0, this.playerHeight, 0, 0);
            playerFragment.getView().setLayoutParams(layoutParams);

            layoutParams = (RelativeLayout.LayoutParams) playerContainer.getLayoutParams();
            layoutParams.height = this.playerHeight;
            playerContainer.setLayoutParams(layoutParams);

            layoutParams = (RelativeLayout.LayoutParams) extraContainer.getLayoutParams();
            layoutParams.height = this.playerHeight;
            extraContainer.setLayoutParams(layoutParams);

            // The fragment is notified only after all three views have new layout parameters.
            playerFragment.onPlayerHeightChanged();
        }
    }

    public void setSeekProgress(int progress) {
        playerFragment.seekTo(progress);
    }

    @Override
    public void setVisible(int visible) {
        ((View)getParent()).setVisibility(visible);
        // Hiding the layout hides its parent and detaches the player view from the fragment;
        // making it visible again does not re-attach it.
        if (visible == GONE) playerFragment.attachPlayerView(null);
    }

    public PlayerDetailLayout(Context context) {
        // The playerHeight field initializer runs during construction, reading the dimension from
        // the resources.
        super(context);
    }

    public PlayerDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerDetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
