/*
 * Connects a CoreVideoPlayer to its on-screen controller, menu, danmu player and host screen,
 * turning player callbacks and user gestures into UI changes and playback commands. Player
 * callbacks and a repeating Timer post messages to a weak-referenced Handler. handleStatusMessage
 * then does the status-driven UI work and the per-tick progress work on that Handler's thread.
 * Most gesture callbacks first offer the event to eventListener; when it returns true the adapter
 * skips its own action and returns false. Speed is kept in two fields so that a temporary boost
 * can be undone, and the tick interval follows the current rate.
 */
package com.galvivo.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;

import com.galvivo.plugin.provider.ICastProvider;
import com.galvivo.player.views.PlayerMenuImpl;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import app.holder.FloatHolder;
import app.holder.StubHolder;

import app.player.floating.FloatingController;

import app.di.PluginManager;

import app.common.AppContext;
import app.common.SpTools;

import app.device2.CacheManager;

import app.permission.ActivityChecker;

import adlog.AdLog;

import app.log2.Logger;

import danmu.DanmuPlayer;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the listener for all six player callbacks and for controller and menu gestures, and
 * acts as its own PlayerHost by handing out the wrapped player.
 */
public class PlayerAdapter implements GestureListener, PlayerListeners.OnInfoListener, PlayerListeners.OnErrorListener, PlayerListeners.OnPreparedListener, PlayerListeners.OnCompletionListener, PlayerListeners.OnSeekCompleteListener, PlayerListeners.OnBufferingUpdateListener, PlayerHost {
    /**
     * Preference keys for the daily play-time counter kept by recordPlayTime: TODAY_TIME_KEY holds
     * the running total and TIME_MARK_KEY the millisecond time of the last update, which decides
     * whether the total still belongs to today.
     */
    public static String TODAY_TIME_KEY = "sp_play_today_time";
    public static String TIME_MARK_KEY = "sp_play_time_mark";
    public CoreVideoPlayer player;
    private Timer progressTimer;
    private TimerTask progressTask;
    private Context context;
    /**
     * Rate currently in effect, including a temporary long-press boost; it sets the tick interval
     * and the speed applied in startProgressTimer.
     */
    private float playRate;
    /**
     * Rate to return to when a boost ends; applyPlaySpeed sets it together with playRate, while
     * setPlaySpeed changes playRate alone.
     */
    private float normalSpeed;
    /**
     * Fraction of the video played, from 0 to 1, recomputed on each tick.
     */
    private float progress = 0.0f;
    private float bufferProgress = 0.0f;
    public GestureListener eventListener;
    private FloatingController floatPlayerHandler;
    private PlayerContext screenHost;
    private PlayerHandler messageHandler;
    public VideoController controllerView;
    private PlayerMenuImpl menuView;
    /**
     * Player status seen at the end of the previous handled message; a difference from it makes
     * even a plain progress tick run the status UI block.
     */
    private int lastStatus = 0;
    /**
     * Fallback link for casting, used only when uri is null.
     */
    private String castUrl = null;
    public String videoName;
    /**
     * Position past which every progress tick reports to onStateChanged; -1, or any value not
     * above zero, turns the reports off.
     */
    private long freeTime = -1;
    public DanmuPlayer playbackController;
    /**
     * Counts progress ticks so that recordPlayTime acts on every fifth one.
     */
    private long tickCount = 0;
    public Uri uri;
    public String currentUrl;
    private StatusCallback statusCallback;
    /**
     * Last swipe direction, reapplied to the controller's mute button when a what-3 message
     * arrives.
     */
    private boolean muted = false;
    private boolean speedToggleEnabled = true;
    /**
     * Screen type in effect before the player moved to a float type, restored by
     * switchScreen(true, ...).
     */
    private ScreenType lastScreenType = null;

    /**
     * The rate is set to 1.0 before the listeners are registered, so playRate and normalSpeed both
     * start at 1 and the first tick interval is 1000 ms; no timer runs yet, so applyPlaySpeed only
     * posts the speed event.
     */
    public PlayerAdapter(Context context, PlayerContext host, CoreVideoPlayer player) {
        this.context = context;
        this.player = player;
        screenHost = host;
        messageHandler = new PlayerHandler(this);
        applyPlaySpeed(1.0f);
        //设置监听
        this.player.setOnInfoListener(this);
        this.player.setOnErrorListener(this);
        this.player.setOnPreparedListener(this);
        this.player.setOnCompletionListener(this);
        this.player.setOnSeekCompleteListener(this);
        this.player.setOnBufferingUpdateListener(this);
    }

    /**
     * Handles three message kinds: 1 is the timer tick, 2 comes from onPrepared, onError and
     * onBufferingUpdate, and 3 comes from refreshOrientation. The blocks below are separate ifs,
     * so a what-1 tick also runs the status block when the player's status changed since the last
     * message.
     */
    private void handleStatusMessage(Message msg) {
        if (msg.what == 3) {
            if (controllerView != null) {
                controllerView.setMuteEnable(muted);
            }
        }
        // Kinds 2 and 3 always refresh the status UI; a tick refreshes it only on a status change,
        // so steady playback does not redo the layout on every tick.
        if (msg.what == 3 || msg.what == 2 || lastStatus != player.getCurrentStatus()) {
            if (controllerView != null) {
                int status = player.getCurrentStatus();
                //出错时由消息携带状态
                if (msg.what == 2 && msg.obj instanceof Boolean && (boolean) msg.obj) {
                    status = msg.arg1;
                }
                Logger.log("PlayerAdapter", "MSG_STATUS_CHANGED status=" + status);
                switch (status) {
                    // Playback is stopped and cleared and the timer ends, so no further ticks
                    // arrive until something starts the timer again.
                    case -1:
                        getPlayer().safeStopAndClear();
                        stopProgressTimer();
                        controllerView.setPlayStatus(false);
                        controllerView.setLoadingVisibility(false);
                        controllerView.setScreenMode(true, -1);
                        controllerView.setControllerVisibility(false);
                        break;
                    case 0:
                    case 5:
                        controllerView.setPlayStatus(true);
                        break;
                    case 1:
                        controllerView.setPlayStatus(false);
                        controllerView.setLoadingVisibility(true);
                        controllerView.setScreenMode(false, -1);
                        break;
                    case 2:
                    // onTouchDown and handleDoubleClick repeat these same steps when playback is
                    // started by hand.
                    case 3:
                        // 开始运行，隐藏缓冲提示和封面，显示控制栏
                        startProgressTimer();
                        screenHost.getPlayerView().setVisibility(View.GONE);
                        controllerView.setPlayStatus(false);
                        controllerView.setLoadingVisibility(false);
                        controllerView.setScreenMode(false, -1);
                        controllerView.setPlayerCoverVisibility(false);
                        controllerView.setControllerVisibility(true);
                        break;
                    case 4:
                        controllerView.setPlayStatus(true);
                        break;
                    default:
                        break;
                }
            }
            // The callback gets the player's own status rather than the -1 carried by an error
            // message, plus msg.obj, which is true for errors and null for empty messages.
            if (statusCallback != null) {
                statusCallback.onStatusChanged(player.getCurrentStatus(), msg.obj);
            }
        }
        //更新进度
        if (msg.what == 1 && player.isPlaying()) {
            int duration = player.getDuration();
            if (duration > 0) {
                // Example: position 30 of duration 120 gives progress 0.25, and a buffer
                // percentage of 40 gives bufferProgress 0.4. Position and duration come from the
                // same player, so their unit cancels out.
                progress = player.getCurrentPosition() / (float) duration;
                if (null != screenHost) {
                    screenHost.setPlayerSize(duration, player.getCurrentPosition());
                }
                bufferProgress = player.getBufferPercentage() / 100.0f;
                if (controllerView != null) {
                    // onProgress is reached only when a controller is set, so without one the
                    // listener receives no tick progress.
                    controllerView.seekByGesture(progress, bufferProgress, duration);
                    //更新当前播放进度
                    onProgress(progress);
                }
                if (playbackController != null) {
                    if (player.isPlaying()) {
                        playbackController.update(player.getCurrentPosition());
                    } else {
                        playbackController.pause();
                    }
                }
                // freeTime and the position are both in seconds (the kernels answer seconds). With
                // freeTime 300, onStateChanged fires on every tick once the position passes 300,
                // not just once.
                if (freeTime > 0 && player.getCurrentPosition() > freeTime) {
                    onStateChanged(player.getCurrentPosition());
                }

                // Counted only here, so play time advances only while ticks run, the duration is
                // positive and the player reports playing.
                recordPlayTime();
            }
        }
        // Updated for every message, including ticks that changed nothing, so the next comparison
        // always uses the latest status.
        lastStatus = player.getCurrentStatus();
    }

    /**
     * Controller gestures come to this adapter, which relays them to eventListener before its own
     * handling.
     */
    private void bindController(VideoController controller) {
        controller.setOnControllerEventListener(this);
    }

    private void bindMenu(PlayerMenuImpl menu) {
        if (menu != null)
            menu.setMenuListener(this);
    }

    @Override
    public CoreVideoPlayer getPlayer() {
        return player;
    }

    /**
     * muted records the direction before the listener is asked, so the mute button follows the
     * swipe even when the listener takes over; only the adapter's own path calls setMute.
     */
    @Override
    public boolean onSwipe(View view, boolean isRight) {
        restoreNormalSpeed();
        muted = isRight;
        if (eventListener != null && eventListener.onSwipe(view, isRight)) {
            return false;
        } else {
            //设置静音状态
            player.setMute(isRight);
        }
        return true;
    }

    /**
     * The default action pauses the player and the danmu layer and stops the tick timer, so
     * progress and play-time counting halt until playback starts again.
     */
    @Override
    public boolean onClick(View view) {
        AdLog.debug("PlayerAdapter", "onViewStopClicked");
        restoreNormalSpeed();
        if (eventListener != null && eventListener.onClick(view)) {
            return false;
        } else {
            player.safePause();
            if (playbackController != null) {
                playbackController.pause();
            }
            //这个方法在视频暂停时的动作是停止更新控制条上面的进度条
            stopProgressTimer();
        }
        return true;
    }

    @Override
    public boolean onLongClick(View view) {
        restoreNormalSpeed();
        if (eventListener != null && eventListener.onLongClick(view)) {
            return false;
        } else {
            if (menuView != null) {
                //显示菜单布局
                menuView.setMenuVisibility(true);
            }
        }
        return true;
    }

    /**
     * The listener is told about the scroll, but its return value is ignored and it is skipped
     * when it is itself a PlayerAdapter. endPosition is a fraction: with duration 200 and
     * endPosition 0.25, sec is 50 in the player's duration unit. Only eventType 1 seeks; other
     * types just log.
     */
    @Override
    public boolean onScroll(View view, int eventType, float endPosition) {
        if (eventListener != null) {
            if (!(eventListener instanceof PlayerAdapter)) {
                Logger.log("PlayerAdapter", "onViewProgressChanged----" + eventListener.toString());
                eventListener.onScroll(view, eventType, endPosition);
            }
        }
        int sec = (int) (player.getDuration() * endPosition);
        Logger.log("PlayerAdapter", "onViewProgressChanged progress=" + endPosition);
        Logger.log("PlayerAdapter", "onViewProgressChanged sec=" + sec);

        if (eventType == 1) {
            player.safeSeekTo(sec);
            if (playbackController != null) {
                playbackController.pause();
            }
            // A StubHolder is posted on the default EventBus after each committed seek.
            EventBus.getDefault().post(new StubHolder());
        }
        return true;
    }

    /**
     * The tick handler calls this with the current position as the state once freeTime has been
     * passed.
     */
    @Override
    public void onStateChanged(int state) {
        if (eventListener != null) {
            eventListener.onStateChanged(state);
        }
    }

    /**
     * castVideo is called with showMenu false, so the listener's onDoubleTap still gets the first
     * chance.
     */
    @Override
    public boolean onDoubleTap(View view) {
        restoreNormalSpeed();
        return castVideo(view.getContext(), view, false);
    }

    /**
     * Only posts message 2; the UI work then happens on the Handler's thread in
     * handleStatusMessage.
     */
    @Override
    public void onPrepared(PlayerListeners mp) {
        Logger.log("PlayerAdapter", "onPrepared");
        messageHandler.sendEmptyMessage(2);
    }

    /**
     * The default path starts playback by hand with the same UI steps as statuses 2 and 3;
     * controllerView and screenHost must be set, as neither is null-checked here.
     */
    @Override
    public boolean onTouchDown(View view) {
        AdLog.debug("PlayerAdapter", "onViewPlayClicked");
        restoreNormalSpeed();
        if (eventListener != null && eventListener.onTouchDown(view)) {
            return false;
        } else {
            screenHost.getPlayerView().setVisibility(View.GONE);
            controllerView.setPlayStatus(false);
            controllerView.setLoadingVisibility(false);
            controllerView.setScreenMode(false, -1);
            controllerView.setPlayerCoverVisibility(false);
            controllerView.setControllerVisibility(true);
            startProgressTimer();
            player.safeStart();
            if (playbackController != null) {
                playbackController.resume();
            }
        }
        return true;
    }

    /**
     * No default action beyond resetting the speed; true means the listener did not take the
     * event.
     */
    @Override
    public boolean onFocusChange(View v, boolean hasFocus) {
        restoreNormalSpeed();
        if (eventListener != null && eventListener.onFocusChange(v, hasFocus)) {
            return false;
        }
        return true;
    }

    /**
     * The Activity is the context when it is one, else the host's; with neither, the event is
     * reported unhandled. From either full-screen type the player drops to the small portrait
     * type, which is also saved in CacheManager under SCREEN_TYPE; from any other type, given a
     * view, the press goes to the Activity's back handling.
     */
    @Override
    public boolean onShowPanel(View view) {
        restoreNormalSpeed();
        if (eventListener != null && eventListener.onShowPanel(view)) {
            return false;
        } else {
            Activity activity = null;
            if (context instanceof Activity) {
                activity = (Activity) context;
            } else {
                activity = screenHost.getActivity();
            }
            if (null == activity) return false;
            if (screenHost.getScreenType() == ScreenType.FULL_SCREEN_LANDSCAPE || screenHost.getScreenType() == ScreenType.FULL_SCREEN_PORTRAIT) {
                //切换半屏
                CacheManager.getInstance().put("SCREEN_TYPE", ScreenType.MIN_SCREEN_PORTRAIT.getType());
                // The controller's stored orientation is read back so that the Activity and the
                // player receive the same value.
                controllerView.setOrientation(Configuration.ORIENTATION_PORTRAIT);
                activity.setRequestedOrientation(controllerView.getOrientation());
                player.setOrientation(controllerView.getOrientation());
                screenHost.setScreenType(ScreenType.MIN_SCREEN_PORTRAIT);
                player.setPlayerScreenType(ScreenType.MIN_SCREEN_PORTRAIT);
            } else {
                if (view != null) {
                    activity.onBackPressed();
                }
            }
        }
        return true;
    }

    /**
     * Unless the listener consumes it, this toggles play and pause through handleDoubleClick,
     * which always returns true.
     */
    @Override
    public boolean onHidePanel(View view) {
        AdLog.debug("PlayerAdapter", "onViewDoubleClicked");
        restoreNormalSpeed();
        boolean whetherBreak = eventListener != null && eventListener.onHidePanel(view);
        return whetherBreak ? false : handleDoubleClick();
    }

    /**
     * Only posts an EmptyPlayerStub on the default EventBus; no playback state changes here.
     */
    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new EmptyPlayerStub());
    }

    /**
     * Returns false in every case. With no controller set nothing is posted, so errors before
     * setController cause no UI change and no status callback.
     */
    @Override
    public boolean onError(PlayerListeners ijkPlayer, int what, int extra) {
        if (controllerView == null) {
            return false;
        }
        Logger.log("PlayerAdapter", "onError what=" + what);
        Message message = new Message();
        message.what = 2;
        message.arg1 = -1;
        message.obj = true;
        messageHandler.sendMessage(message);
        return false;
    }

    /**
     * The end of a video reaches the listener as full progress.
     */
    @Override
    public void onCompletion(PlayerListeners mp) {
        onProgress(1.0f);
    }

    /**
     * Receives fractions from the tick handler and 1.0 from onCompletion.
     */
    @Override
    public void onProgress(float progress) {
        if (eventListener != null) {
            eventListener.onProgress(progress);
        }
    }

    /**
     * true starts a speed boost and false ends it; both are ignored after
     * setSpeedToggleEnabled(false). The boost goes through setPlaySpeed, so normalSpeed keeps the
     * earlier rate, and the release path restores that rate through applyPlaySpeed. The boost is
     * 3x, or 2x when the kernel code is 2 or 3.
     */
    @Override
    public void onVisibilityChange(View v, boolean value) {
        if (!speedToggleEnabled) {
            return;
        }
        if (value) {
            Logger.log("PlayerAdapter", "开始三倍速=" + normalSpeed);
            //开始三倍速
            float ratio = 3;
            if (player.getPlayKernelCode() == 3 || 2 == player.getPlayKernelCode()) {
                ratio = 2;
            }
            // setPlaySpeed reschedules a running timer, so at 3x the ticks come every 333 ms.
            setPlaySpeed(ratio);
            player.setPlaybackRate(ratio);
            controllerView.setGestureVisibility(true, ratio);
            controllerView.setControllerVisibility(false);
        } else {
            Logger.log("PlayerAdapter", "取消三倍速=" + normalSpeed);
            applyPlaySpeed(normalSpeed);
            player.applySpeed();
            controllerView.setGestureVisibility(false, normalSpeed);
            controllerView.hideGesture();
        }
    }

    /**
     * Unless the listener consumes it, this toggles the screen type with switchScreen(false,
     * false).
     */
    @Override
    public boolean onTouchUp(View view) {
        logInfo("onViewScaleClicked");
        restoreNormalSpeed();
        if (eventListener != null && eventListener.onTouchUp(view)) {
            return false;
        }
        switchScreen(false, false);
        return true;
    }

    /**
     * type picks the setting and data carries its value: data must be a boxed Integer for types 0,
     * 1 and 4 and a Float for type 3, or the cast throws ClassCastException. Any other type is
     * ignored.
     */
    @Override
    public void onViewEvent(View view, int type, Object data) {
        if (type == 0) {
            //实现屏幕比例的变化
            int ratio = (int) data;
            player.toggleAspectRatio(ratio);
        }
        if (type == 1) {
            int decoderType = (int) data;
            player.togglePlayer(decoderType);
        }
        if (type == 3) {
            float speed = (float) data;
            Logger.log("PlayerAdapter", "calcVideoProgress  toggleSpeed=" + 22);
            // A speed chosen here goes through applyPlaySpeed, so it becomes the new normal rate
            // that later boosts return to.
            applyPlaySpeed(speed);
            player.setSpeed(speed);
        }

        if (type == 4) {
            int mirrorRotation = (int) data;
            player.toggleMirrorMode(mirrorRotation);
        }
    }

    /**
     * Refused when a current Activity exists but fails ActivityChecker. Unless the listener
     * consumes the drag, setFloatHandler must have been called, or a RuntimeException is thrown.
     * switchScreen runs first so lastScreenType is recorded and a float type is set before
     * attachPlayer.
     */
    @Override
    public boolean onDragStart(View view) {
        restoreNormalSpeed();
        Activity activity = AppContext.currentActivity;
        if (activity != null && !ActivityChecker.isValid(activity)) {
            return false;
        }
        if (eventListener != null && eventListener.onDragStart(view)) {
            return false;
        } else {
            if (floatPlayerHandler != null) {
                switchScreen(false, true);

                floatPlayerHandler.attachPlayer(screenHost.getPlayerSettings());
            } else {
                throw new RuntimeException("Not found float player handler ,Please implements FloatPlayerHandler");
            }
        }
        return true;
    }

    @Override
    public int getCurrentPlayDuration() {
        return player.getDuration();
    }

    @Override
    public int getCurrentPlayPosition() {
        return player.getCurrentPosition();
    }

    public void setPlaybackController(DanmuPlayer playbackController) {
        this.playbackController = playbackController;
    }

    /**
     * Adds a fixed 5 on every fifth tick while the status is 3, whatever the tick interval.
     * Example: tickCount 10, a mark from today and a stored total of 40 give 45, and the mark
     * moves to now. A mark not from today resets the total to 0 and sets the mark, without adding
     * that tick's 5.
     */
    public void recordPlayTime() {
        tickCount++;
        //每5次进度回调累计一次今日播放时长
        if (tickCount % 5 == 0 && player.getCurrentStatus() == 3) {
            if (DateUtils.isToday(SpTools.getInstance().getLong(TIME_MARK_KEY, 0L))) {
                long time = 5;
                SpTools.getInstance().putLong(TODAY_TIME_KEY, SpTools.getInstance().getLong(TODAY_TIME_KEY, 0L) + time);
                SpTools.getInstance().putLong(TIME_MARK_KEY, System.currentTimeMillis());
            } else {
                SpTools.getInstance().putLong(TODAY_TIME_KEY, 0L);
                SpTools.getInstance().putLong(TIME_MARK_KEY, System.currentTimeMillis());
            }
        }
    }

    /**
     * 设置控制条
     */
    public void setController(VideoController controllerView) {
        this.controllerView = controllerView;
        bindController(controllerView);
    }

    /**
     * 开始计算当前视频的进度条
     */
    public void startProgressTimer() {
        AdLog.debug("PlayerAdapter", "开始计算进度");
        if (progressTimer == null) {
            progressTimer = new Timer();
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        //在开始计算进度的时候将播放速率设置为原先设定的播放速率playRate
        player.setSpeed(playRate);
        progressTask = new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer's own thread, so it only posts message 1 and leaves
                // all player and view work to the Handler.
                if (messageHandler != null) {
                    messageHandler.sendEmptyMessage(1);
                }
            }
        };
        //0秒的延迟，然后以1000/playRate毫秒的间隔执行该计时任务
        progressTimer.schedule(progressTask, 0, (long) (1000 / playRate));
    }

    /**
     * 设置菜单栏
     */
    public void setMenuView(PlayerMenuImpl menuView) {
        this.menuView = menuView;
        bindMenu(menuView);
    }

    /**
     * Ends any boost, and nearly every gesture calls it first. A normalSpeed of zero or below is
     * replaced by the current playRate; controllerView is used without a null check.
     */
    public void restoreNormalSpeed() {
        //在点击的时候将播放速率设置为倍速前设定的播放速率playRate
        if (normalSpeed <= 0) {
            normalSpeed = playRate;
        }
        applyPlaySpeed(normalSpeed);
        player.applySpeed();
        controllerView.setGestureVisibility(false, normalSpeed);
        controllerView.hideGesture();
    }

    /**
     * 切换屏幕
     *
     * @param fullScreen 是否恢复浮窗前的屏幕类型
     * @param floatMode  是否浮窗模式
     */
    public void switchScreen(boolean fullScreen, boolean floatMode) {
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            activity = screenHost.getActivity();
        }
        logInfo("lastScreenBeforeFloat: " + lastScreenType);

        // Read before any change so that a float switch can record the type being left.
        ScreenType lastScreen = player.getPlayerScreenType();
        if (activity == null) {
            return;
        } else {
            logInfo("当前播放视频宽度：" + player.getVideoWidth());
            logInfo("当前播放视频高度：" + player.getVideoHeight());
        }
        // Only the three listed types are restored; if lastScreenType is null or a float type, the
        // host keeps its current type.
        if (fullScreen) {
            //恢复浮窗前的屏幕类型
            if (lastScreenType == ScreenType.MIN_SCREEN_PORTRAIT) {
                screenHost.setScreenType(ScreenType.MIN_SCREEN_PORTRAIT);
                controllerView.setOrientation(Configuration.ORIENTATION_PORTRAIT);
            } else if (lastScreenType == ScreenType.FULL_SCREEN_LANDSCAPE) {
                screenHost.setScreenType(ScreenType.FULL_SCREEN_LANDSCAPE);
                controllerView.setOrientation(0);
            } else if (lastScreenType == ScreenType.FULL_SCREEN_PORTRAIT) {
                screenHost.setScreenType(ScreenType.FULL_SCREEN_PORTRAIT);
                controllerView.setOrientation(Configuration.ORIENTATION_PORTRAIT);
            }
        } else {
            if (player.isPortraitVideo()) {
                logInfo("当前播放视频为竖屏比例");
                if (floatMode) {
                    logInfo("浮窗模式，即将切换为浮窗竖屏");
                    lastScreenType = lastScreen;
                    screenHost.setScreenType(ScreenType.FLOAT_SCREEN_PORTRAIT);
                } else {
                    logInfo("全屏模式，即将切换为全屏竖屏");
                    screenHost.setScreenType(ScreenType.FULL_SCREEN_PORTRAIT);
                }
            } else {
                logInfo("当前播放视频为横屏");
                if (floatMode) {
                    logInfo("浮窗模式，即将切换为浮窗横屏");
                    lastScreenType = lastScreen;
                    screenHost.setScreenType(ScreenType.FLOAT_SCREEN_LANDSCAPE);
                } else {
                    int orientation = 0;
                    // Configuration.ORIENTATION_PORTRAIT and the portrait value for a requested
                    // orientation are both 1, so this test is true for a portrait request.
                    if (activity.getRequestedOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                        logInfo("Activity为竖向，即将切换为全屏横屏");
                        screenHost.setScreenType(ScreenType.FULL_SCREEN_LANDSCAPE);
                    } else {
                        logInfo("Activity为横向，即将切换为半屏竖屏");
                        orientation = Configuration.ORIENTATION_PORTRAIT;
                        screenHost.setScreenType(ScreenType.MIN_SCREEN_PORTRAIT);
                    }
                    controllerView.setOrientation(orientation);
                }
            }
        }
        // Every path past the Activity check ends here, copying the host's type to the player so
        // the two stay in step.
        player.setPlayerScreenType(screenHost.getScreenType());
        logInfo("currentScreenType：" + screenHost.getScreenType());
    }

    /**
     * 停止计算当前视频的进度条
     */
    public void stopProgressTimer() {
        AdLog.debug("PlayerAdapter", "取消计算进度");
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
    }

    public FloatingController getFloatHandler() {
        return floatPlayerHandler;
    }

    public long getFreeTime() {
        return freeTime;
    }

    /**
     * 播放
     *
     * @param mUri
     */
    public void play(String mUri) {
        currentUrl = mUri;
        screenHost.getPlayerView().setVisibility(View.VISIBLE);
        controllerView.setControllerVisibility(false);
        player.safePlay(mUri);
        try {
            if (playbackController != null)
                playbackController.start(0L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 报告异常
     */
    public void reportError() {
        onError(null, -1, 0);
    }

    public StatusCallback getStatusCallback() {
        return statusCallback;
    }

    public CoreVideoPlayer getCorePlayer() {
        return player;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (context instanceof Activity && controllerView != null) {
            controllerView.setOrientation(((Activity) context).getRequestedOrientation());
        }
    }

    /**
     * Destroys the player, then the controller and danmu layer, then stops the tick timer.
     */
    public void release() {
        logInfo("onDestroy：");
        this.player.onDestroy();
        if (controllerView != null) {
            controllerView.onDestroy();
        }
        if (playbackController != null) {
            playbackController.destroy();
        }
        stopProgressTimer();
    }

    /**
     * Also stops the timer, so progress and the daily counter freeze while paused.
     */
    public void pausePlayback() {
        player.onPause();
        if (controllerView != null) {
            controllerView.onPause();
        }
        if (playbackController != null) {
            playbackController.pause();
        }
        stopProgressTimer();
    }

    /**
     * Does not start the timer: handleDoubleClick starts it before calling this, and otherwise a
     * later status message reaching 2 or 3 starts it.
     */
    public void resumePlayback() {
        player.setResumePlay(true);
        player.onResume();
        if (controllerView != null) {
            controllerView.onResume();
        }
        if (playbackController != null) {
            playbackController.resume();
        }
    }

    /**
     * 是否显示投屏按钮
     *
     * @param enable
     */
    public void setCastEnabled(boolean enable) {
        controllerView.setCastEnable(enable);
    }

    /**
     * 重新开始播放
     */
    public void restartPlayback() {
        startProgressTimer();
        player.safeResume();
        if (playbackController != null) {
            playbackController.resume();
        }
    }

    /**
     * Back to the small portrait player from full screen (back key), through the host like
     * switchScreen.
     */
    public void exitFullScreen(View view) {
        // Unlike onShowPanel, this requests no Activity orientation and writes no CacheManager
        // entry; it only updates the host, the controller and the player.
        restoreNormalSpeed();
        screenHost.setScreenType(ScreenType.MIN_SCREEN_PORTRAIT);
        controllerView.setOrientation(Configuration.ORIENTATION_PORTRAIT);
        player.setPlayerScreenType(screenHost.getScreenType());
    }

    /**
     * 恢复浮窗前的屏幕状态
     */
    public void switchToFullScreen() {
        switchScreen(true, false);
    }

    /**
     * 是否显示投屏按钮
     *
     * @param visible
     */
    public void setCastVisible(boolean visible) {
        controllerView.setCastVisibility(visible);
    }

    /**
     * Zero or a negative value turns off the per-tick onStateChanged reports; controllerView must
     * already be set.
     */
    public void setFreeTime(long freeTime) {
        this.freeTime = freeTime;
        controllerView.setFreeTime(this.freeTime);
    }

    /**
     * 设置播放倍率
     */
    public void setPlaySpeed(float playRate) {
        EventBus.getDefault().post(new FloatHolder(playRate));
        this.playRate = playRate;
        if (progressTimer != null && progressTask != null) {
            startProgressTimer();
        }
    }

    public void setStatusCallback(StatusCallback statusCallback) {
        this.statusCallback = statusCallback;
    }

    /**
     * 设置投屏的视频链接
     *
     * @param castUrl
     */
    public void setCastUrl(String castUrl) {
        this.castUrl = castUrl;
    }

    /**
     * 设置头部
     *
     * @param headers 用于加载视频的头部数据
     */
    public void setHeaders(HashMap<String, String> headers) {
        this.player.setPlayerHeaders(headers);
    }

    /**
     * 设置事件监听
     *
     * @param listener
     */
    public void setEventListener(GestureListener listener) {
        eventListener = listener;
    }

    /**
     * Works like setPlaySpeed but also makes the rate the normal one that boosts return to.
     */
    public void applyPlaySpeed(float playRate) {
        EventBus.getDefault().post(new FloatHolder(playRate));
        this.playRate = playRate;
        normalSpeed = playRate;
        if (progressTimer != null && progressTask != null) {
            startProgressTimer();
        }
    }

    /**
     * 是否允许长按三倍速
     *
     * @param enable
     */
    public void setSpeedToggleEnabled(boolean enable) {
        this.speedToggleEnabled = enable;
    }

    /**
     * Called on the Handler's thread each time the status block runs, which includes every what-2
     * and what-3 message and not only real status changes.
     */
    public interface StatusCallback {
        void onStatusChanged(int status, Object value);
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
        controllerView.setVideoName(videoName);
    }

    /**
     * The uri is cast if present, otherwise castUrl if it was set, so at most one cast activity
     * starts. No cast plugin still counts as handled.
     */
    public boolean castVideo(Context context, View view, boolean showMenu) {
        if (!showMenu) {
            if (eventListener != null && eventListener.onDoubleTap(view)) {
                return false;
            }
        }
        ICastProvider castHandler = (ICastProvider) PluginManager.getInstance().findPlugin(ICastProvider.class);
        if (castHandler == null) return true;
        if (uri != null) {
            castHandler.startActivity(context, uri.toString(), videoName, player.getCurrentPosition());
        } else if (castUrl != null) {
            castHandler.startActivity(context, castUrl, videoName, player.getCurrentPosition());
        }
        return true;
    }

    /**
     * Message 3 forces the status block and the mute button refresh; resetting lastStatus also
     * makes the next tick treat any nonzero status as a change.
     */
    public void refreshOrientation() {
        lastStatus = 0;
        Message msg = Message.obtain();
        msg.what = 3;
        messageHandler.sendMessage(msg);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            controllerView.setOrientation(activity.getRequestedOrientation());
        }
    }

    public void setFloatHandler(FloatingController controller) {
        this.floatPlayerHandler = controller;
    }

    /**
     * Chooses by isPlaying: either start the timer and resume, or pause through pausePlayback,
     * which also stops the timer.
     */
    private boolean handleDoubleClick() {
        if (!player.isPlaying()) {
            screenHost.getPlayerView().setVisibility(View.GONE);
            controllerView.setPlayStatus(false);
            controllerView.setLoadingVisibility(false);
            controllerView.setScreenMode(false, -1);
            controllerView.setPlayerCoverVisibility(false);
            controllerView.setControllerVisibility(true);
            startProgressTimer();
            //重新播放视频
            resumePlayback();
            if (playbackController != null) {
                playbackController.resume();
            }
        } else {
            //停止播放视频
            pausePlayback();
            if (playbackController != null) {
                playbackController.pause();
            }
        }
        return true;
    }

    /**
     * Static with a weak reference, so queued messages and timer posts do not keep the adapter
     * alive; once the adapter is collected, messages are dropped. The no-argument Handler
     * constructor binds it to the Looper of the thread that built the adapter.
     */
    public static class PlayerHandler extends Handler {
        private WeakReference<PlayerAdapter> weakReference;

        public PlayerHandler(PlayerAdapter playerAdapter) {
            weakReference = new WeakReference<>(playerAdapter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReference != null && weakReference.get() != null) {
                weakReference.get().handleStatusMessage(msg);
            }
        }
    }

    private void logInfo(String message) {
        AdLog.info("PlayerAdapter", message);
    }

    /**
     * Posts a status refresh only while no tick task exists; while ticking, each tick already
     * notices status changes.
     */
    @Override
    public void onBufferingUpdate(PlayerListeners mp, int percent) {
        Logger.log("PlayerAdapter", "onBufferingUpdate percent=" + percent);
        if (progressTask == null) {
            messageHandler.sendEmptyMessage(2);
        }
    }

    /**
     * 701 and 702 toggle the loading indicator and 703 passes extra to setBufferTime; the method
     * always returns false.
     */
    @Override
    public boolean onInfo(PlayerListeners mp, int what, int extra) {
        if (controllerView == null) {
            return false;
        }
        Logger.log("PlayerAdapter", "onInf " + what);
        switch (what) {
            case 701:
                controllerView.setLoadingVisibility(true);
                Logger.log("PlayerAdapter", "MEDIA_INFO_BUFFERING_START");
                break;
            case 702:
                controllerView.setLoadingVisibility(false);
                Logger.log("PlayerAdapter", "MEDIA_INFO_BUFFERING_END");
                break;
            case 703:
                Logger.log("PlayerAdapter", "MEDIA_INFO_NETWORK_BANDWIDTH: " + extra);
                controllerView.setBufferTime(extra);
                break;
            default:
                break;
        }
        return false;
    }
}
