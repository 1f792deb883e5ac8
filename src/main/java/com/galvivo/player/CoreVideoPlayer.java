/*
 * Hosts a video surface whose playback engine is chosen at runtime. onViewInflated reads the
 * kernel code and the cached screen type. initPlayKernel then builds a BasePlayKernel and a
 * matching ListenerWrapper by reflection, shows the matching surface view and gives the kernel the
 * wrapper. The public safe* methods forward play, pause, seek and stop to the kernel, and track
 * currentUrl so a repeated play of the same link is skipped. The wrapper's status callback updates
 * prepared and pendingSeekTo, so a seek asked for too early is sent again once status 2 arrives.
 * initPlayer and togglePlayer rebuild the kernel and reapply headers, aspect and speed, while
 * toggleAspectRatio sizes the player view and posts ScreenChangeCompletedEvent.
 */
package com.galvivo.player;


import com.dytiantang.one.R;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galvivo.base.BaseLayout;
import com.galvivo.player.kernel.BasePlayKernel;
import com.galvivo.player.kernel.ListenerWrapper;
import com.galvivo.player.kernel.PlayerSupportManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import adlog.AdLog;

import app.common.AppContext;

import util.AdSizeHelper;

import app.log2.Logger;

import app.audio.AudioFocusHelper;

import app.filter.ScreenDimens;

import app.device2.CacheManager;

import org.greenrobot.eventbus.EventBus;

/**
 *
 * 1.小屏切换全屏
 * 2.小守切换悬浮窗
 * 3.全屏切悬浮窗
 * (对应UI上的小屏，全屏，悬浮窗)
 */
public class CoreVideoPlayer extends BaseLayout {

    /**
     * Engine built by reflection in initPlayKernel; replaced whole whenever initPlayer or
     * togglePlayer switches kernels.
     */
    private BasePlayKernel playKernel;
    /**
     * Listeners are kept here as well as on the wrapper, so initPlayKernel can copy them onto each
     * new wrapper after a kernel switch.
     */
    public PlayerListeners.OnInfoListener onInfoListener;
    public PlayerListeners.OnErrorListener onErrorListener;
    public PlayerListeners.OnPreparedListener onPreparedListener;
    public PlayerListeners.OnCompletionListener onCompletionListener;
    public PlayerListeners.OnSeekCompleteListener onSeekCompleteListener;
    public PlayerListeners.OnBufferingUpdateListener onBufferingUpdateListener;
    /**
     * Kernel-specific adapter that passes engine events on to the listeners above and holds the
     * integer status that getCurrentStatus reads.
     */
    private ListenerWrapper listenerWrapper;

    /**
     * Last headers set; initPlayer and togglePlayer apply them again to a newly built kernel.
     */
    private HashMap<String, String> playerHeaders;
    /**
     * 1 selects the TX classes in initPlayKernel and any other value the GSY classes; setSpeed
     * caps the rate at 2.0 when this is 2 or 3.
     */
    private int playKernelCode;
    private int mirrorMode; // 镜像模式 mirrorMode 1：正常 2：水平镜像 3：垂直镜像
    private float speed; // 播放速度
    private int aspect; // 画面比例，见toggleAspectRatio
    /**
     * False right after a kernel is built, so the first onResume only sets it instead of resuming
     * the engine; later onResume calls resume playback.
     */
    private boolean shouldResume = false;
    /**
     * Compared in playWithSeek to skip repeat plays; set to empty on error status and to null on
     * stop or release, so the same link can play again.
     */
    private String currentUrl = "";// 正在播放的视频链接
    /**
     * Last requested link, kept even after a stop, so togglePlayer can play it again on the new
     * kernel.
     */
    private String playUrl = "";
    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Drives the sizing in toggleAspectRatio; the cached SCREEN_TYPE can raise it to
     * FULL_SCREEN_LANDSCAPE in several places.
     */
    private ScreenType screenType = ScreenType.MIN_SCREEN_PORTRAIT;
    private View rootView;

    /**
     * Set true when the wrapper reports status 2; each playWithSeek sets it back to false.
     */
    private boolean prepared;
    private boolean gestureEnabled = true;
    private int forwardSpeed;
    /**
     * Holds the last safeSeekTo target so the status-2 callback can send it again after a new
     * play.
     */
    private int pendingSeekTo = -1; // -1表示没有执行seek操作

    /**
     * Taken from this view's measured size by updateInitSize; toggleAspectRatio uses them as lower
     * bounds for the landscape full-screen size.
     */
    int initWidth = 0;
    int initHeight = 0;
    /**
     * Static, so it is shared by every instance; each initPlayKernel clears and replaces it, and
     * onDestroy clears it.
     */
    static WeakReference<Context> contextRef;

    public CoreVideoPlayer(Context context) {
        super(context);
    }

    public CoreVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoreVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        // The layout must contain both txPlayerView and gsyPlayerView, because initPlayKernel
        // switches their visibility.
        return R.layout.videoPlayerLayout;
    }

    @Override
    protected void onViewInflated(View view) {
        rootView = view;
        // This code decides which engine initPlayKernel loads.
        playKernelCode = PlayerSupportManager.getInstance().getSupportPlayerKernelCode();
        // Only a cached FULL_SCREEN_LANDSCAPE is kept; any other cached value falls back to
        // MIN_SCREEN_PORTRAIT.
        int type = CacheManager.getInstance().getInt("SCREEN_TYPE", ScreenType.MIN_SCREEN_PORTRAIT.getType());
        AdLog.d("CoreVideoPlayer","initView ScreenType type="+type);
        if(type == ScreenType.FULL_SCREEN_LANDSCAPE.getType()){
            screenType = ScreenType.FULL_SCREEN_LANDSCAPE;
        }else {
            screenType = ScreenType.MIN_SCREEN_PORTRAIT;
        }
        AdLog.d("CoreVideoPlayer","initView ScreenType="+screenType);
        initPlayKernel(view);
    }

    /**
     * Builds the engine and listener wrapper for the current playKernelCode and wires them
     * together. Called on inflation and after each kernel switch, it resets shouldResume and
     * copies the stored listeners onto the new wrapper.
     */
    private void initPlayKernel(View view) {
        String playKernelClassName, playListenerClassName;
        if (1 == playKernelCode) {//TX player
            // Only the surface that belongs to the chosen engine stays visible.
            view.findViewById(R.id.gsyPlayerView).setVisibility(GONE);
            view.findViewById(R.id.txPlayerView).setVisibility(VISIBLE);
            playKernelClassName = "com.galvivo.player.kernel.tx.TXPlayKernel";
            playListenerClassName = "com.galvivo.player.kernel.tx.TXListenerWrapper";
        } else {//GSY player
            view.findViewById(R.id.txPlayerView).setVisibility(GONE);
            view.findViewById(R.id.gsyPlayerView).setVisibility(VISIBLE);
            playKernelClassName = "com.galvivo.player.kernel.gsy.GSYPlayKernel";
            playListenerClassName = "com.galvivo.player.kernel.gsy.GSYListenerWrapper";
        }

        try {
            Log.w("CoreVideoPlayer", "initPlayKernel playKernelClassName=" + playKernelClassName);
            // The classes are loaded by name, so these strings must match the kernel classes
            // exactly; load failures are printed and not rethrown.
            playKernel = (BasePlayKernel) Class.forName(playKernelClassName).newInstance();
            listenerWrapper = (ListenerWrapper) Class.forName(playListenerClassName).newInstance();
            listenerWrapper.setPlayKernelCode(playKernelCode);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        // The static reference is replaced so that it points at this view's context before the
        // kernel is created with it.
        if(contextRef!=null){
            contextRef.clear();
            contextRef = null;
        }
        contextRef = new WeakReference<>(getContext());
        playKernel.createPlayKernel(contextRef.get(), playKernelCode);
        playKernel.onInit(view);
        //预备状态，等到播放状态才执行onResume
        shouldResume = false;
        this.listenerWrapper.setOnStatusChangeCallBack(new ListenerWrapper.OnStatusChangeCallBack() {
            @Override
            public void onCurrentStatusChanged(int currentStatus) {
                if (currentStatus == -1) {
                    //内置播放器发生错误了，清空currentUrl，这样调用safePlay（“同一个链接”）才能重新播放
                    currentUrl = "";
                    // The engine error goes to the user's error listener with a null player, what
                    // -1 and extra 0.
                    if (CoreVideoPlayer.this.listenerWrapper != null && CoreVideoPlayer.this.listenerWrapper.OnErrorListener != null) {
                        CoreVideoPlayer.this.listenerWrapper.OnErrorListener.onError(null, -1, 0);
                    }
                } else if (currentStatus == 2) {
                    //此时播放器可以定位
                    prepared = true;
                    // A seek asked for before the engine was ready is sent once more. safeSeekTo
                    // stores pendingSeekTo again, which is why it is reset to -1 right afterwards.
                    if (pendingSeekTo != -1) {
                        safeSeekTo(pendingSeekTo);
                        pendingSeekTo = -1;
                    }
                }
            }
        });
        // Copies the listeners held by this view onto the new wrapper; listeners set before
        // inflation exist only in these fields.
        this.listenerWrapper.OnInfoListener = onInfoListener;
        this.listenerWrapper.OnErrorListener = onErrorListener;
        this.listenerWrapper.OnPreparedListener = onPreparedListener;
        this.listenerWrapper.OnCompletionListener = onCompletionListener;
        this.listenerWrapper.OnSeekCompleteListener = onSeekCompleteListener;
        this.listenerWrapper.OnBufferingUpdateListener = onBufferingUpdateListener;
        //每次切换播放器后重置listener
        playKernel.setPlayerListener(this.listenerWrapper);
    }

    //帮助方法，统一从safePlay和togglePlayer调这个方法
    private void playWithSeek(String url, int seekTo, boolean bForce) {
        Logger.d("CoreVideoPlayer", "safePlay:" + url + " seekTo=" + seekTo);
        // Unless forced, a url equal to currentUrl returns early, so two safePlay calls with the
        // same link start playback once; togglePlayer forces a restart on the new kernel.
        if (!bForce && currentUrl != null && currentUrl.equals(url)) {
            Logger.d("CoreVideoPlayer", "safePlay:" + url + " 该链接正在播放中");
            return;
        }
        AudioFocusHelper.getInstance().requestVideoFocus();//请求音频焦点
        currentUrl = url;
        playUrl = url;
        playKernel.playUrl(url);
        // Only positive offsets seek here; safePlay and togglePlayer both pass 0.
        if (seekTo > 0) {
            playKernel.seek(seekTo);
        }
        // The status callback sets this back to true when status 2 arrives.
        prepared = false;

    }

    /**
     * Stops playback, gives up audio focus, destroys the engine and empties the root layout. The
     * inflated root must be a RelativeLayout for the cast below, and nothing here builds the
     * kernel again.
     */
    public void onDestroy() {
        Logger.d("CoreVideoPlayer","onDestroy");
        AudioFocusHelper.getInstance().onVideoStopped();
        safeRelease();
        playKernel.destroy();
        ((RelativeLayout) rootView).removeAllViews();
        if(contextRef!=null){
            contextRef.clear();
            contextRef = null;
        }
    }

    public void onPause() {
        Logger.d("CoreVideoPlayer","onPause");
        playKernel.pause();
        // Writes status 4 into the wrapper right after pausing the engine.
        listenerWrapper.updateCurrentStatus(4);
    }

    public void onResume() {
        Logger.d("CoreVideoPlayer","onResume mShouldResume="+shouldResume);
        if (shouldResume) {//判断是否应该执行playKernel的onResume操作
            playKernel.resume();
            // Only for kernel code 2 is status 3 written by hand after resuming.
            if (getPlayKernelCode() == 2) {
                listenerWrapper.updateCurrentStatus(3);
            }
        } else {
            //创建playKernel后手动执行onResume操作，不需要playKernel执行onResume操作
            shouldResume = true;
        }
    }

    /**
     * 清除待执行的seek位置
     */
    public void resetSeekTo() {
        Logger.d("CoreVideoPlayer","resetSeekTo");
        pendingSeekTo = -1;
    }

    /**
     * 播放器是否已进入预备状态
     */
    public boolean isPrepared() {
        return prepared;
    }

    /**
     * 控制播放器状态的方法
     */
    public void safeStop() {
        safeStop(true);
    }

    /**
     * With clearUrl false, currentUrl is kept, so a later safePlay of the same link is skipped;
     * kernel switches use this form.
     */
    public void safeStop(boolean clearUrl) {
        Logger.d("CoreVideoPlayer","safeStop");
        AudioFocusHelper.getInstance().onVideoStopped();
        if (playKernel != null) {
            playKernel.stop();
        }
        if (clearUrl) {
            //停止视频时 清空当前的播放url
            currentUrl = null;
        }
    }

    /**
     * Stops and forgets the playing url, so the next safePlay of the same url plays it again.
     */
    public void safeStopAndClear() {
        safeStop(true);
    }

    public void safePause() {
        Logger.d("CoreVideoPlayer","safePause");
        // Same as onPause, including the status 4 write.
        onPause();
    }

    public void safeResume() {
        Logger.d("CoreVideoPlayer","safeResume");
        // Resumes the engine directly, bypassing the shouldResume check in onResume.
        playKernel.resume();
    }

    public void safePlay(String url) {
        Logger.d("CoreVideoPlayer","safePlay");
        playWithSeek(url, 0, false);
    }

    public void safeStart() {
        Logger.d("CoreVideoPlayer","safeStart");
        playKernel.resume();
    }

    public void safeSeekTo(int sec) {
        Logger.d("CoreVideoPlayer","safeSeekTo sec="+sec);
        // 0 is raised to 1, so safeSeekTo(0) stores 1 and seeks to 1.
        sec = sec == 0 ? 1 : sec;
        // The target is stored before seeking so the status-2 callback can repeat it if the engine
        // was not ready.
        pendingSeekTo = sec;
        playKernel.seek(sec);
    }

    public void safeRelease() {
        Logger.d("CoreVideoPlayer","safeRelease");
        AudioFocusHelper.getInstance().onVideoStopped();
        playKernel.stop();
        // Nulling currentUrl lets the same link be played again.
        currentUrl = null;
    }

    /**
     * 播放控制方法
     */
    public void setResumePlay(boolean shouldResume) {
        // Overrides the flag that onResume checks; false makes the next onResume only set it to
        // true.
        this.shouldResume = shouldResume;
    }

    public void setPlaybackRate(float speed) {
        // Passes the rate straight through, unlike setSpeed: there is no 2.0 cap and speed is not
        // stored, so a kernel switch applies the stored speed instead.
        playKernel.setRate(speed);
    }

    /**
     * Whether touch gestures (seek, fast play) act on the player; kept for the controllers.
     */
    public void setGestureEnabled(boolean gestureEnabled) {
        this.gestureEnabled = gestureEnabled;
    }

    public boolean isGestureEnabled() {
        return gestureEnabled;
    }

    /**
     * Seconds a forward/back step of the controls moves.
     */
    public void setForwardSpeed(int forwardSpeed) {
        this.forwardSpeed = forwardSpeed;
    }

    public int getForwardSpeed() {
        return forwardSpeed;
    }

    public void setMute(boolean isMute) {
        playKernel.setMute(isMute);
    }

    /**
     * Runs from a posted callback after layout, takes the measured size and runs toggleAspectRatio
     * again with it.
     */
    private void updateInitSize(){
        initWidth = getWidth();
        initHeight = getHeight();
        if(initWidth > initHeight){
            initWidth = initHeight;
            initHeight = initHeight;
        }
        toggleAspectRatio(aspect);
    }

    /**
     * Switches engines without playing again: it stops the old one while keeping currentUrl,
     * destroys and replaces it, then reapplies headers, screen type, aspect and speed. Asking for
     * the current code returns at once.
     */
    public void initPlayer(int playerCode) {
        Logger.d("CoreVideoPlayer","initPlayer order playerCode="+playerCode);

        if (playerCode == playKernelCode) {
            Logger.d("CoreVideoPlayer","initPlayer 重复切换了");
            //重复切换了
            return;
        }
        safeStop(false);
        playKernel.destroy();
        // The mapping can return a different code than the one requested; the duplicate check
        // above compares the requested value.
        playKernelCode = PlayerSupportManager.getInstance().getPlayerKernelCode(playerCode);
        Logger.d("CoreVideoPlayer","initPlayer really playerCode="+playKernelCode);
        //动态调用
        initPlayKernel(rootView);
        if(playerHeaders!=null){
            setPlayerHeaders(playerHeaders);
        }
        // Only raises the type to FULL_SCREEN_LANDSCAPE; unlike onViewInflated it never falls back
        // to MIN_SCREEN_PORTRAIT.
        int type = CacheManager.getInstance().getInt("SCREEN_TYPE", ScreenType.MIN_SCREEN_PORTRAIT.getType());
        AdLog.d("CoreVideoPlayer","initPlayer type="+type);
        if(type == ScreenType.FULL_SCREEN_LANDSCAPE.getType()){
            screenType = ScreenType.FULL_SCREEN_LANDSCAPE;
        }
        AdLog.d("CoreVideoPlayer","initPlayer ScreenType="+screenType);
        toggleAspectRatio(aspect);
        //播放速度
        setSpeed(speed);
    }

    /**
     * Like initPlayer, but it plays playUrl again from the start on the new engine and does not
     * reread the cached screen type.
     */
    public void togglePlayer(int playerCode) {
        Logger.d("CoreVideoPlayer","togglePlayer order playerCode="+playerCode);
        if (playerCode == playKernelCode) {
            Logger.d("CoreVideoPlayer","togglePlayer 重复切换了");
            //重复切换了
            return;
        }
        safeStop(false);
        playKernel.destroy();
        playKernelCode = PlayerSupportManager.getInstance().getPlayerKernelCode(playerCode);
        Logger.d("CoreVideoPlayer","togglePlayer really playerCode="+playKernelCode);
        //动态调用
        initPlayKernel(rootView);
        if(playerHeaders!=null){
            setPlayerHeaders(playerHeaders);
        }
        // A forced play bypasses the same-url check, because safeStop(false) kept currentUrl.
        playWithSeek(playUrl, 0, true);
        // Layout and speed are applied after play starts, to the new kernel's player view.
        toggleAspectRatio(aspect);
        //播放速度
        setSpeed(speed);
    }

    /**
     * 是否正在播放（GSY与TX都可以）
     */
    public boolean isPlaying() {
        // False while no kernel exists.
        return playKernel != null && playKernel.isPlaying() ? true : false;
    }

    /**
     * 一堆getter方法
     */
    public int getCurrentStatus() {
        // The status comes from the wrapper and includes the values written by onPause and
        // onResume.
        return listenerWrapper.getCurrentStatus();
    }

    public int getAspect() {
        return aspect;
    }

    /**
     * 获取播放器缓冲百分比
     */
    public float getBufferPercentage() {
        return playKernel.getBufferDuration() / playKernel.getDuration();
    }

    public int getCurrentPosition() {
        return playKernel.getCurrentPosition();
    }

    public int getDuration() {
        return playKernel.getDuration();
    }

    public int getMirrorMode() {
        return mirrorMode;
    }

    public int getPlayKernelCode() {
        return playKernelCode;
    }

    public ScreenType getPlayerScreenType() {
        return screenType;
    }

    public View getPlayerView() {
        // Returns the current kernel's view, which changes after each kernel switch.
        return playKernel.getPlayerView();
    }

    public float getSpeed() {
        return speed;
    }

    public int getVideoHeight() {
        return playKernel.getVideoHeight();
    }

    public int getVideoWidth() {
        return playKernel.getVideoWidth();
    }

    /**
     * 是否是竖屏的视频
     */
    public boolean isPortraitVideo() {
        // A square video counts as not portrait.
        return getVideoHeight() > getVideoWidth();
    }

    /**
     * 监听器
     */
    public void setOnBufferingUpdateListener(PlayerListeners.OnBufferingUpdateListener mOnBufferingUpdateListener) {
        // Kept in the field so initPlayKernel copies it to later wrappers, and also set on the
        // live wrapper if there is one.
        onBufferingUpdateListener = mOnBufferingUpdateListener;
        if (listenerWrapper != null) {
            listenerWrapper.OnBufferingUpdateListener = mOnBufferingUpdateListener;
        }
    }

    public void setOnCompletionListener(PlayerListeners.OnCompletionListener mOnCompletionListener) {
        onCompletionListener = mOnCompletionListener;
        if (listenerWrapper != null) {
            listenerWrapper.OnCompletionListener = mOnCompletionListener;
        }
    }

    public void setOnErrorListener(PlayerListeners.OnErrorListener mOnErrorListener) {
        onErrorListener = mOnErrorListener;
        if (listenerWrapper != null) {
            listenerWrapper.OnErrorListener = mOnErrorListener;
        }
    }

    public void setOnInfoListener(PlayerListeners.OnInfoListener mOnInfoListener) {
        onInfoListener = mOnInfoListener;
        if (listenerWrapper != null) {
            listenerWrapper.OnInfoListener = mOnInfoListener;
        }
    }

    public void setOnPreparedListener(PlayerListeners.OnPreparedListener mOnPreparedListener) {
        onPreparedListener = mOnPreparedListener;
        if (listenerWrapper != null) {
            listenerWrapper.OnPreparedListener = mOnPreparedListener;
        }
    }

    public void setOnSeekCompleteListener(PlayerListeners.OnSeekCompleteListener onSeekCompleteListener) {
        this.onSeekCompleteListener = onSeekCompleteListener;
        if (listenerWrapper != null) {
            listenerWrapper.OnSeekCompleteListener = onSeekCompleteListener;
        }
    }

    /**
     * Set VIDEO PLAYER orientation.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        // Only the field changes; the layout is recomputed with the current aspect.
        toggleAspectRatio(aspect);
    }

    /**
     * Set play header
     *
     * @param playerHeaders video headers
     */
    public void setPlayerHeaders(HashMap<String, String> playerHeaders) {
        this.playerHeaders = playerHeaders;
        // Stored so initPlayer and togglePlayer can apply it to a new kernel.
        playKernel.setPlayerHeaders(playerHeaders);
    }

    /**
     * Set the playback speed of the player
     */
    public void setSpeed(float speed) {
        // The stored speed is the capped value, e.g. 3.0 on kernel 2 stores and applies 2.0; on
        // other kernels it is applied as given.
        this.speed = speed;
        // kernels 3 and 2 are capped at 2x
        if ((playKernelCode == 3 || playKernelCode == 2) && speed > 2.0) {
            this.speed = 2.0f;
        }
        playKernel.setRate(this.speed);
    }

    /**
     * Set mirror mode
     */
    public void toggleMirrorMode(int mirrorMode) {
        // 1 clears both rotations, 2 turns the view 180 degrees around Y (left-right), 3 turns it
        // 180 degrees around X (up-down); other values store the mode but leave the view as it is.
        Logger.d("CoreVideoPlayer","toggleMirrorMode mirrorMode="+mirrorMode);
        this.mirrorMode = mirrorMode;
        View playerView = getPlayerView();
        if (mirrorMode == 1) {
            playerView.setRotationX(0f);
            playerView.setRotationY(0f);
        } else if (mirrorMode == 2) {
            playerView.setRotationX(0f);
            playerView.setRotationY(180f);
        } else if (mirrorMode == 3) {
            playerView.setRotationY(0f);
            playerView.setRotationX(180f);
        }
    }

    /**
     * Set the screen type of the player
     */
    public void setPlayerScreenType(ScreenType screenType) {
        Logger.d("CoreVideoPlayer","setPlayerScreenType screenType="+screenType);
        // Runs the layout again, where a cached FULL_SCREEN_LANDSCAPE can still replace
        // MIN_SCREEN_PORTRAIT.
        this.screenType = screenType;
        toggleAspectRatio(aspect);
    }

    public void applySpeed() {
        // Applies the stored speed, as capped by setSpeed, to the current kernel.
        playKernel.setRate(speed);
    }

    /**
     * @param aspect 2：拉伸填满 3：填满 4：16:9 5：4:3 6：1:1，其他：原始大小
     */
    public void toggleAspectRatio(int aspect) {
        this.aspect = aspect;
        Logger.d("CoreVideoPlayer","toggleAspectRatio aspect="+aspect);
        Logger.d("CoreVideoPlayer","toggleAspectRatio getStatusBarHeight="+ScreenDimens.getStatusBarHeight(AppContext.getContext()));

        // In landscape full screen with no measured size yet, measuring waits until after layout;
        // updateInitSize then calls this method again.
        if(initWidth<=0||initHeight<=0){
            if(screenType == ScreenType.FULL_SCREEN_LANDSCAPE){
                post(() -> {
                    updateInitSize();
                });
            }
        }

        // The screen sides are sorted so that screenShortLine is the smaller one, whatever the
        // current rotation.
        int screenShortLine = AdSizeHelper.getScreenHeight();
        int screenLongLine = AdSizeHelper.getScreenWidth();

        if(screenLongLine<screenShortLine){
            screenShortLine = AdSizeHelper.getScreenWidth();
            screenLongLine = AdSizeHelper.getScreenHeight();
        }
        // The cached SCREEN_TYPE can raise the small portrait mode to landscape full screen, as in
        // onViewInflated.
        if(screenType == ScreenType.MIN_SCREEN_PORTRAIT){
            int type = CacheManager.getInstance().getInt("SCREEN_TYPE", ScreenType.MIN_SCREEN_PORTRAIT.getType());
            if(type == ScreenType.FULL_SCREEN_LANDSCAPE.getType()){
                screenType = ScreenType.FULL_SCREEN_LANDSCAPE;
            }
        }
        Logger.d("CoreVideoPlayer","toggleAspectRatio 11mScreenType="+screenType);
        int viewWidth = 0,viewHeight = 0;
        if (screenType == ScreenType.FULL_SCREEN_LANDSCAPE) {
            //全屏模式根据设备的横竖屏状态确定大小
            Log.e("CoreVideoPlayer", "toggleAspectRatio FULL_SCREEN_LANDSCAPE screenLongLine=" + screenLongLine + " screenShortLine=" + screenShortLine);
            Log.e("CoreVideoPlayer", "toggleAspectRatio FULL_SCREEN_LANDSCAPE initWidth=" + initWidth + " initHeight=" + initHeight);
            // The measured size is used crosswise against the screen sides, initHeight bounding
            // the width and initWidth the height, so the box is never smaller than the screen;
            // e.g. screen 1920x1080 with a measured 0x0 gives 1920x1080.
            viewWidth = Math.max(initHeight,screenLongLine);
            viewHeight = Math.max(initWidth,screenShortLine);
        } else if (screenType == ScreenType.FULL_SCREEN_PORTRAIT) {
            //全屏模式根据设备的横竖屏状态确定大小
            Log.e("CoreVideoPlayer", "toggleAspectRatio FULL_SCREEN_PORTRAIT screenLongLine=" + screenLongLine + " screenShortLine=" + screenShortLine);
            viewWidth = screenShortLine;
            viewHeight = screenLongLine;
        } else if (screenType == ScreenType.FLOAT_SCREEN_LANDSCAPE) {
            viewWidth = (int) getContext().getResources().getDimension(R.dimen.floatLongSide);
            viewHeight = (int) getContext().getResources().getDimension(R.dimen.floatShortSide);
            Log.e("CoreVideoPlayer", "toggleAspectRatio FLOAT_SCREEN_LANDSCAPE viewWidth=" + viewWidth + " viewHeight=" + viewHeight);
        } else if (screenType == ScreenType.FLOAT_SCREEN_PORTRAIT) {
            viewWidth = (int) getContext().getResources().getDimension(R.dimen.floatShortSide);
            viewHeight = (int) getContext().getResources().getDimension(R.dimen.floatLongSide);
            Log.e("CoreVideoPlayer", "toggleAspectRatio FLOAT_SCREEN_PORTRAIT viewWidth=" + viewWidth + " viewHeight=" + viewHeight);
        } else {
            // Default small mode takes the whole short side as width and 0.56 of it as height,
            // e.g. 1080 wide gives 604 high.
            viewWidth = screenShortLine;
            viewHeight = (int) (viewWidth * 0.56f);
            Log.e("CoreVideoPlayer", "toggleAspectRatio else viewWidth=" + viewWidth + " viewHeight=" + viewHeight);
        }
        Logger.d("CoreVideoPlayer","toggleAspectRatio mScreenType="+screenType);
        Logger.d("CoreVideoPlayer","toggleAspectRatio viewWidth="+viewWidth);
        Logger.d("CoreVideoPlayer","toggleAspectRatio viewHeight="+viewHeight);
        View playerView = getPlayerView();
        ViewGroup.LayoutParams lp = playerView.getLayoutParams();
        // Aspects 2 to 6 use render mode 0 and size the view here; any other value uses render
        // mode 1 and fills the whole box.
        if (2 == aspect ||
                3 == aspect ||
                4 == aspect ||
                5 == aspect ||
                6 == aspect) {
            playKernel.setRenderMode(0);
            playerView.setScaleY(1f);
            // 2 and 3 fill the box; 2 also stretches the view vertically by 1.2.
            if (3 == aspect || 2 == aspect) {//填满布局比例
                lp.height = viewHeight;
                lp.width = viewWidth;
                if (2 == aspect) {
                    playerView.setScaleY(1.2f);
                }
            } else {
                // Portrait full screen keeps the width and derives the height, e.g. 1080 wide at
                // aspect 4 gives 1920 high; other modes keep the height and derive the width, e.g.
                // 607 high at aspect 5 gives 809 wide.
                if(screenType == ScreenType.FULL_SCREEN_PORTRAIT){
                    lp.width = viewWidth;
                    if (4 == aspect) {
                        lp.height = viewWidth * 16 / 9;
                    } else if (5 == aspect) {
                        lp.height = viewWidth * 4 / 3;
                    } else if (6 == aspect) {
                        //1:1
                        lp.height = viewWidth;
                    }
                }else{
                    lp.height = viewHeight;
                    if (4 == aspect) {
                        lp.width = viewHeight * 16 / 9;
                    } else if (5 == aspect) {
                        lp.width = viewHeight * 4 / 3;
                    } else if (6 == aspect) {
                        //1:1
                        lp.width = viewHeight;
                    }
                }
            }
        } else {
            playerView.setScaleY(1f);
            lp.height = viewHeight;
            lp.width = viewWidth;
            playKernel.setRenderMode(1);
        }
        // Floating modes always take the fixed float sizes and override any size set from the
        // aspect.
        if(screenType == ScreenType.FLOAT_SCREEN_LANDSCAPE || screenType == ScreenType.FLOAT_SCREEN_PORTRAIT){
            lp.height = viewHeight;
            lp.width = viewWidth;
        }
        playerView.setLayoutParams(lp);
        // After each layout pass, this event tells subscribers the final screen type.
        EventBus.getDefault().post(new ScreenChangeCompletedEvent(screenType.getType()));
        Logger.d("CoreVideoPlayer","toggleAspectRatio lp.width="+lp.width);
        Logger.d("CoreVideoPlayer","toggleAspectRatio lp.height="+lp.height);
    }
}
