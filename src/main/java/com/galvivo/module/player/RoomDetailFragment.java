/*
 * Hosts a shared watch room: it binds to the room socket, loads the drama the room is playing,
 * resolves the episode's play URL and keeps playback in step between the room creator and the
 * other members. Control runs from onViewReady's heartbeat and socket binding, through onBindEvent
 * and joinRoom to onRoomBindResult, then onBindVideoData, requestBindVideoInfo,
 * onLoadMovieSuccess, updateMovieInfoAndParse and parseVideoAndPlay, which ends in
 * startPlayWithSource. Non-audience users push their position to RoomSocketManager from the
 * controller listener and from onProgress. Incoming "video_control" messages in onVideoInfoEvent
 * switch episodes and apply the room's progress locally. currentMovie and currentVideo are the
 * shared state most methods read, and EventBus events from dialogs and panels drive episode,
 * source and menu changes.
 */
package com.galvivo.module.player;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.model.proto.ApiResultProto;
import com.base.model.proto.ChatRoomProto;
import com.base.model.proto.UserProto;
import com.dytiantang.one.R;
import com.farsunset.cim.sdk.android.CIMPushManager;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.BaseFragment;
import com.galvivo.card.CommentDetailLayout;
import com.galvivo.card.MoreEpisodeCardImpl;
import com.galvivo.card.MovieDetailCardImpl;
import com.galvivo.card.MovieRoomInfoCardImpl;
import com.galvivo.card.MovieTagsCardImpl;
import com.galvivo.danmu.model.DanmuNetConfig;
import app.log2.Logger;
import com.galvivo.exception.BaseException;
import com.galvivo.module.player.episode_pager.EpisodeListLayout;
import com.galvivo.module.player.menus.DanmuSettingDialog;
import com.galvivo.module.player.menus.EpisodeMenuListDialog;
import com.galvivo.module.player.menus.EpisodeSourceMenuListDialog;
import com.galvivo.module.player.menus.PlaySpeedMenuDialog;
import com.galvivo.module.player.menus.SkipHeadTailMenuListDialog;
import com.galvivo.module.player.player.MaxVideoPlayerView;
import com.galvivo.module.player.player.PlayerControllerLayoutForLandscape;
import com.galvivo.module.player.player.PlayerControllerLayoutForPortrait;
import com.galvivo.module.player.player.PlayerListenerAdapter;
import com.galvivo.module.room.detail.RoomDetailChatLayout;
import com.galvivo.player.BaseVideoPlayerView;
import com.galvivo.player.EmptyPlayerStub;
import com.galvivo.player.PlayerListener;
import com.galvivo.player.ScreenType;
import com.galvivo.player.views.PlayerControllerImpl;
import com.galvivo.plugin.provider.IDanmuManagerProvider;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.request.net.data.VideoSourceData;
import com.galvivo.request.utils.AnalyticsReporter;
import com.galvivo.user.UserProvider;
import com.galvivo.views.DramaSourceSelectorDialog;
import com.galvivo.views.FeedbackTextButton;
import com.galvivo.views.PlayerCoreSelectorDialog;
import com.galvivo.views.PreviewImageView;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.ToastHelper;
import com.galvivo.views.widgets.drawer.DrawerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.ads.MaxAdsManager;
import app.danmu.DanmuPlaceholder;
import drawer.ViewCallback;
import app.common.DramaNameFormatter;
import app.common.DramaParser;
import app.common.ResourceUtils;
import app.common.SubscriptionCallback;
import app.common.ThunderPlayHandler;
import app.common.VideoParser;
import app.config.ConfigManager;
import danmu.DanmuConfig;
import app.di.PluginManager;
import app.media.DownloadItem;
import app.event.CountEvent;
import app.event.DurationEvent;
import app.event.EnableEvent;
import app.event.MessageEvent;
import app.event.ReplyEvent;
import app.event.SignalEvent;
import app.event.StateEvent;
import app.event.UserEvent;
import app.event.VideosEvent;
import app.player.floating.FloatPlayerHandler;
import adlog.AdLog;
import app.obroto.ObroToRequest;
import app.network.BaseSubscriber;
import app.network.HttpUtils;
import app.network.RxTransformers;
import app.device2.PrefsStore;
import player.screen.UserManager;
import roomevent.CommentAccessEvent;
import app.event.DramaSelectEvent;
import roomevents.RoomSyncEvent;
import settings.PlayerSettings;
import app.room.RoomSocketManager;
import app.store.VideoRecordHelper;
import thread.MainHandler;
import thread.ThreadManager;

import util.JsonParser;
import json.JsonHelper;
import utils.ListUtils;
import util.TimeFormatter2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.reactivestreams.Subscription;

public class RoomDetailFragment extends BasePlayerFragment {

    public static String TAG = "RoomDetailFragment";

    /**
     * Built in onViewReady and null before it, so any method that touches views must run after
     * that point.
     */
    private RoomViews views;
    private MaxVideoPlayerView playerView;
    private DramaBean currentMovie;
    private DramaVideosBean currentVideo;

    private String coverUrl;
    /**
     * Stays -1 until setMovieInfo, onBindVideoData or loadMovieInfo sets it. Each of those also
     * copies it into RoomSocketManager.videoId, and onVideoInfoEvent compares the message's
     * videoId against it to decide whether to rebind to a different drama.
     */
    private int movieId = -1;
    private PlayerControllerLayoutForLandscape landscapeController;
    private PlayerControllerLayoutForPortrait portraitController;
    private PlayerExtraView extraView;
    private FeedbackTextButton feedbackButton;
    private TextView changeSourceButton;
    private TextView retryButton;
    /**
     * One Timer is reused across startHeartbeat calls, and only heartbeatTask is replaced; both
     * are cancelled in onDestroy and when onBindEvent gets a non-200 reply.
     */
    private Timer heartbeatTimer;
    private TimerTask heartbeatTask;
    private ChatRoomProto.ChatRoomVO roomInfo;
    private Timer commentTimer;
    /**
     * Kept so that a newer detail request cancels the one still in flight, and so that onPause can
     * cancel it when the activity is finishing.
     */
    private Subscription bindSubscription;
    /**
     * Kept so that a newer parseVideoAndPlay call cancels the earlier URL parse before starting
     * its own.
     */
    private Subscription parseSubscription;

    //需要同步播放进度
    private boolean needSyncProgress;
    private int pendingProgress;
    private SubscriptionCallback parseCallback;
    private DanmuNetConfig danmuConfig;
    private Runnable loadTask;

    /**
     * Given to the player in setupPlayer. onClick, onScroll and onTouchDown report to the room
     * only when the user is not in the audience, and onProgress drives end-of-episode advancing
     * and the periodic status push.
     */
    public PlayerListenerAdapter controllerListener = new PlayerListenerAdapter() {


        @Override
        public boolean onClick(View v) {
            // A non-audience tap reports the current position with playing=false; passing 0 makes
            // syncProgress read the live player position instead.
            if (!UserManager.getInstance().isAudience()) {
                syncProgress(false, 0);
            }
            // getActivity and getResources need the fragment attached, so the play/pause ad is
            // shown only while isAdded is true. The landscape flag comes from the current
            // configuration.
            if (isAdded()) {
                MaxAdsManager.getInstance().showPlayPauseAd(getActivity(), getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
            }
            return false;

        }

        @Override
        public boolean onScroll(View v, int type, float progress) {
            //非观众调整进度
            if (!UserManager.getInstance().isAudience()) {
                // progress is a 0–1 fraction of the controller duration: 0.25 on a 3600 duration
                // gives 900. That value is sent as an explicit position, and the log line scales
                // it by 1000 before formatting.
                long pro = (long) (progress * ((PlayerControllerImpl) playerView.controller).duration);
                Logger.d(TAG, "onViewProgressChanged---- progress=" + TimeFormatter2.formatTime((int) (pro * 1000)));
                syncProgress(isPlayerPlaying(), pro);
            }
            // Returns true for audience users too, even though nothing is sent to the room in that
            // case.
            return true;
        }

        @Override
        public boolean onCastClicked(View view) {
            Logger.d(TAG, "onViewCastClicked----");
            return false;
        }

        @Override
        public boolean onTouchDown(View v) {
            // A non-audience touch-down reports playing=true with the live position, so the room
            // hears the state before any drag result.
            if (!UserManager.getInstance().isAudience()) {
                syncProgress(true, 0);
            }
            return super.onTouchDown(v);
        }

        @Override
        public void onStateChanged(int state) {
        }

        @Override
        public boolean onHidePanel(View view) {
            // Audience users return true before both the ad and the superclass handling.
            if (UserManager.getInstance().isAudience()) {
                return true;
            }
            // The ad shows whenever the core status differs from 4, the value
            // onPlayerStatusChanged records as playing.
            if (getPlayerView().getCorePlayer().getCurrentStatus() != 4) {
                MaxAdsManager.getInstance().showPlayPauseAd(getActivity(), getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
            }

            return super.onHidePanel(view);
        }

        @Override
        public void onBackPressed() {
            super.onBackPressed();
            // EmptyPlayerStub is posted after the superclass back handling has run.
            EventBus.getDefault().post(new EmptyPlayerStub());
        }

        @Override
        public void onVisibilityChange(View view, boolean isSpedUp) {
            Logger.d(TAG, "onSpeedUpPressed---- isSpedUp=" + isSpedUp);
        }
        @Override
        public void onProgress(float pro) {
            super.onProgress(pro);
            if (playerView == null){
                return;
            }

            try {
            // Writes the live position into currentVideo on each tick; updateDanmuConfig sets it
            // back to 0 when a new episode starts.
            if (currentVideo != null) {
                if (playerView.getPlayerAdapter() != null) {
                    currentVideo.setCurTime(playerView.getPlayerAdapter().getCurrentPlayPosition());
                }
            }
            // With a tail skip set, playback ends early once position plus skip reaches the
            // duration, because both are compared directly. Example: duration 2700, skip 90, so
            // position 2610 triggers a stop, a paused sync and the next episode.
            if (PlayerSettings.getInstance().getTailSkipSeconds() > 0) {
                if (playerView.getPlayerAdapter().getCurrentPlayPosition() + PlayerSettings.getInstance().getTailSkipSeconds() >= playerView.getPlayerAdapter().getCurrentPlayDuration()) {
                    playerView.stop();
                    syncProgress(false, 0);
                    showPlayerTip("正在为您跳过片尾，开始下一集");
                }
            } else {
                // Without a tail skip, the episode ends at 99.95% of the progress fraction. On a
                // 3600 duration that is about 3598.2.
                if (pro >= 0.9995f) {
                    playerView.stop();
                    syncProgress(false, 0);
                    showPlayerTip("开始播放下一集");
                }
            }
            // Non-audience users push position and play state on every tick with the last argument
            // false, whereas syncProgress passes true.
            if (!UserManager.getInstance().isAudience()) {
                RoomSocketManager.getInstance().sendPlayStatus(getContext(), movieId, playerView.getPlayerAdapter().getCurrentPlayPosition(), isPlayerPlaying(), false);
            } else {
                // Audience users apply progress that onVideoInfoEvent buffered while the duration
                // was still unknown. A buffered value of 0 is not greater than 0, so it is not
                // applied here.
                if (tempPlayProgress > 0) {
                    //观众端刷新播放进度
                    int flag = tempPlayFlag;
                    // tempPlayFlag is copied into flag first because applyPlayProgress resets it
                    // to -1. The copy still holds the original value when it is checked below.
                    applyPlayProgress(tempPlayFlag, tempPlayAdjust, tempPlayProgress);
                    if (flag== 1){
                        Log.d(TAG,"处理 tempPlayFlag ......... " );
                        ((PlayerControllerImpl) playerView.controller).updatePlayButton(null,1);
                    }
                }
            }

            Logger.d("updateProgress", "pro--1111--" + pro);
            } catch (Exception e){
            }
        }
    };

    private boolean isCommentAllowed =true;
    private boolean pendingFirstBind = true;
    private boolean commerFirstBind = true;
    private boolean emptyUserList =false;

    /**
     * Serves as the delayed retry after a URL parse fails, where it asks the player view to
     * prepare its core again.
     */
    private void resumePlayer() {
        playerView.prepareCore();
    }

    /**
     * Runs on the main thread through runOrPost. It detaches the stateful layout's own retry
     * listener and wires its retry button to restore movieId and coverUrl, then request the detail
     * again with parsing on, the default source and episode 1.
     */
    private void showLoadError() {
        MainHandler.getInstance().runOrPost(new Runnable() {

            @Override
            public void run() {
                views.contentState.setRetryListener(null);
                views.contentState.findViewById(R.id.btn_retry).setOnClickListener(this::onRetry);
            }

            private void onRetry(View view) {
                setMovieInfo(movieId, coverUrl);
                requestBindVideoInfo(movieId, true, null, 1);
            }
        });
    }

    /**
     * The danmu config is loaded lazily on first use. If it is missing, the field stays null and
     * the lookup is retried on the next call. A missing config or a missing play group list both
     * yield false.
     */
    private boolean isPlayGroupSource(String source) {
        if (danmuConfig == null) {
            danmuConfig = ConfigManager.getInstance().getObject("app.config.danmu", DanmuNetConfig.class, null);
        }
        if (danmuConfig != null) {
            ArrayList<String> playGroup = danmuConfig.getPlayGroup();
            if (playGroup != null) {
                return playGroup.contains(source);
            }
        }
        return false;
    }

    /**
     * A null bean does nothing. Otherwise the bean is cached in UserManager under its id, and the
     * rest of the load runs on the main thread, since the caller is a network callback.
     */
    private void scheduleMovieLoad(DramaBean bean,boolean needParse,String source,int episodeNum){
        if (bean == null) {
            return;
        }
        UserManager.getInstance().cacheDrama(bean.getId(), bean, true);
        MainHandler.getInstance().runOrPost(() -> this.onLoadMovieSuccess(bean, source, episodeNum,needParse));
    }

    /**
     * Builds the danmu path list from every source in the play group. For each such source, only
     * the first video that matches is taken: an exact path match goes to the front, and an
     * episode-number match goes to the end. Example: current path P in source A, episode 3, and
     * source B has episode 3 at Q; the result is [P, Q].
     */
    private ArrayList<String> collectAllowedSources(DramaVideosBean currentVideo) {
        ArrayList<String> sources = new ArrayList<>();
        ArrayList<VideoSourceData> videoSourceData = currentMovie.getVideoSourceData();
        if (videoSourceData != null && !videoSourceData.isEmpty()) {
            for (VideoSourceData item : videoSourceData) {
                if (item != null && isPlayGroupSource(item.getSource())) {
                    ArrayList<DramaVideosBean> videos = item.getVideoList();
                    if (videos != null) {
                        for (DramaVideosBean video : videos) {
                            // currentVideo.getPath() must not be null, because equals is called on
                            // it. In each source list, whichever match comes first ends the scan,
                            // so a same-episode entry listed before the exact path is appended
                            // instead.
                            if (currentVideo.getPath().equals(video.getPath())) {
                                // 顶部
                                sources.add(0, video.getPath());
                                break;
                            } else if (currentVideo.getEpisode() == video.getEpisode()) {
                                // 末尾
                                sources.add(video.getPath());
                                break;
                            }
                        }
                    }
                }
            }
        }
        return sources;
    }

    /**
     * Refreshes roomInfo from UserManager, then replaces any earlier heartbeat task on the shared
     * timer, so repeated calls never leave two tasks running.
     */
    private void startHeartbeat() {
        roomInfo = UserManager.getInstance().getCurrentRoom();
        if (heartbeatTimer == null) {
            heartbeatTimer = new Timer();
        }
        if (heartbeatTask != null) {
            heartbeatTask.cancel();
            heartbeatTask = null;
        }
        //初始化定时任务
        heartbeatTask = new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer thread. The isAdded check stops it from reaching
                // getContext once the fragment is detached.
                if (isAdded()) {
                    Logger.d(TAG, "重连定时任务 发送心跳包 .... " + "state=" + CIMPushManager.isConnected(getContext()));
                    CIMPushManager.pong(getContext());
                    RoomSocketManager.getInstance().resume(getContext());
                }


            }
        };
        // Starts after 100 ms and repeats every 500 ms until the task or the timer is cancelled.
        heartbeatTimer.schedule(heartbeatTask, 100, 500);

        // requireActivity throws if the fragment is not attached, so this must run from a
        // lifecycle point where an activity exists, such as onViewReady.
        RoomSocketManager.getInstance().bindClient(requireActivity());
    }

    /**
     * Gives empty or null paths a non-empty placeholder, so later path comparisons in
     * switchEpisode and collectAllowedSources do not call equals on null.
     */
    private static void fillEmptyPath(DramaVideosBean it) {
        if (TextUtils.isEmpty(it.getPath())) {
            it.setPath("http://");
        }
    }

    /**
     * Returns false before setupPlayer has supplied a player view, or after onDestroy has cleared
     * it.
     */
    private boolean isPlayerPlaying(){
        if (playerView == null){
            return false;
        }
        return playerView.getPlayer().isPlaying();
    }
    /**
     * Applies the same placeholder rule to the download list as fillEmptyPath does for play
     * videos.
     */
    private static void fillEmptyDownloadPath(DramaVideosBean it) {
        if (TextUtils.isEmpty(it.getPath())) {
            it.setPath("http://");
        }
    }

    /**
     * Posts the scroll to the main thread; onPlayerShown calls it 100 ms after the player appears.
     */
    private void scheduleEpisodeRefresh() {
        MainHandler.getInstance().runOrPost(() -> this.refreshEpisodeList());
    }

    /**
     * Picks the episode that matches the given source and episode number. If none matches, it
     * falls back to ThunderPlayHandler's pick from the drama's video list. Any throwable during
     * this step switches the page to the load-error retry state.
     */
    private void onLoadMovieSuccess(DramaBean bean, String source, int episodeNum, boolean needParse) {

        try {
            DramaVideosBean selectedEpisode = DramaParser.findVideoBySource(bean, source, episodeNum);
            DramaVideosBean episode = (selectedEpisode == null) ? ThunderPlayHandler.pickPlayableDrama(bean.getVideos()) : selectedEpisode;
            Log.d(TAG, "doOnLoadMovieSuccess needParse = " + needParse);
            updateMovieInfoAndParse(bean, episode, needParse);
            views.contentState.showContent();
        } catch (Throwable e) {
            showLoadError();
        }
    }

    /**
     * A failed bind does nothing. On success, the room is stored in both UserManager fields and in
     * roomInfo, then a newcomer notice goes to the socket before the role-specific setup.
     */
    private void onRoomBindResult(boolean success, ChatRoomProto.ChatRoomVO roomVo) {
        if (success) {
            UserManager.getInstance().currentRoom = roomVo;
            roomInfo = roomVo;
            Log.d(TAG, "视频播放进度：" + roomVo.getVideoProgress());
            UserManager.getInstance().setCurrentRoom(roomInfo);
            PlayerControllerImpl impl = (PlayerControllerImpl) (playerView.controller);
            RoomSocketManager.getInstance().sendNewcomer(getContext());

            // A user who is not the room's creator is treated as audience here: seeking is
            // disabled, the progress view is reset, unowned cards are hidden and comment access is
            // granted through CommentAccessEvent(true).
            if (roomInfo.getCreatorId() != UserProvider.getInstance().getUser().getUserId()) {
                //是观众而非房主
                impl.views.touchLayout.setEnableSeek(false);
                ((PlayerControllerImpl) (playerView.controller)).resetProgressView();
                views.detailPager.hideUnownedCards();
                Logger.d(TAG, "mMovieCommentPager----111" + Thread.currentThread().getName());
                EventBus.getDefault().post(new CommentAccessEvent(true));
                commerFirstBind = true;
                Logger.d(TAG, "isCommerFirstBind--5555--");
                commentTimer = new Timer();

            } else {
                // For the creator, an empty user list turns off the comment flags before
                // CommentAccessEvent(false) is posted.
                if (roomVo.getUserListList().isEmpty()){
                    isCommentAllowed =false;
                    emptyUserList =true;
                }
                EventBus.getDefault().post(new CommentAccessEvent(false));

            }
            ((PlayerControllerImpl) (playerView.controller)).hideFloatViews();
            View changeLayout = impl.findViewById(R.id.ll_change);
            if (changeLayout != null) {
                changeLayout.setVisibility(View.INVISIBLE);
            }
            // Sticky posting lets subscribers that register later still receive the signal and the
            // user events.
            EventBus.getDefault().postSticky(new SignalEvent());
            Logger.d(TAG, "bind start----");
            Logger.d(TAG, "result--mTotalTime-loadMovie----" + roomInfo.getPlaySource() + "----" + roomInfo.getVideoNum() + "----" + Long.parseLong(String.valueOf(roomInfo.getVideoProgress())));

            // The room's video id and progress pass through String.valueOf before parsing.
            // onBindVideoData does not read its position argument; progress is applied later from
            // video_control messages.
            onBindVideoData(Integer.parseInt(String.valueOf(roomInfo.getVideoId())), roomInfo.getPlaySource(), roomInfo.getVideoNum(), Long.parseLong(String.valueOf(roomInfo.getVideoProgress())));
            Log.d(TAG, "progress=" + roomInfo.getVideoProgress());
            // Posts the creator first, then each user of the first user-list group only. Any
            // further groups are not posted.
            UserProto.UserVO user = UserProto.UserVO.newBuilder().setUserId(roomVo.getCreatorId()).setUserHeadImg(roomVo.getUserHeadImg()).build();
            EventBus.getDefault().postSticky(new UserEvent(user));
            if (!roomVo.getUserListList().isEmpty()) {
                for (UserProto.UserVO vo : roomVo.getUserListList().get(0).getUserList()) {
                    EventBus.getDefault().postSticky(new UserEvent(vo));
                }
            }

        }
    }

    private void refreshEpisodeList() {
        if (views != null && views.episodeList != null) {
            views.episodeList.scrollToCurrent();
        }
    }

    /**
     * Runs after the tree is parsed in prepareBean, so both the video and download lists get
     * placeholder paths.
     */
    private void fillPathsForBean(DramaBean bean) {
        ListUtils.forEach(bean.getVideos(), RoomDetailFragment::fillEmptyPath);
        ListUtils.forEach(bean.getDownloads(), RoomDetailFragment::fillEmptyDownloadPath);
    }

    /**
     * Errors from parsing the video source are logged and ignored, so the video tree and
     * placeholder paths are still set up. The same bean instance is returned.
     */
    private DramaBean prepareBean(DramaBean bean, boolean hasSource) {
        if (hasSource) {
            try {
                bean.parseVideoSource();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        bean.parseVideoTree();
        fillPathsForBean(bean);
        return bean;
    }

    /**
     * Does nothing while the page is hidden. The toast appears only when the episode list actually
     * moved to a next item, so no toast shows at the end of the list.
     */
    private void showPlayerTip(String tip) {
        if (isPageHidden()) {
            return;
        }
        boolean selected = views.episodeList.selectNext();
        if (selected) {
            //显示提示信息
            ToastHelper.showTextToast(tip);
        }

    }

    /**
     * Clearing the temp fields first stops onProgress from applying this buffered progress a
     * second time.
     */
    private void applyPlayProgress(int pauseFlag, long adjustTime, long videoProgress) {

        tempPlayProgress = -1;
        tempPlayFlag = -1;
        tempPlayAdjust = -1;
        Log.d(TAG, "处理进度 -- 1 pauseFlag=" + pauseFlag);
        lastPlayPosition = adjustTime;
        // pauseFlag 0 means the room is still playing, so the time since adjustTime (in
        // milliseconds) is added in seconds. Example: progress 900 with 5000 ms elapsed gives 905;
        // on a 3600 duration the seek fraction is about 0.251. Any other flag uses the progress as
        // sent.
        if (pauseFlag == 0) {
            this.videoProgress = ((System.currentTimeMillis() - adjustTime) / 1000) + videoProgress;
        } else {
            this.videoProgress = videoProgress;
        }

        PlayerControllerImpl controller = (PlayerControllerImpl) playerView.controller;
        // The seek fraction uses the elapsed-adjusted videoProgress field; e.g. 900 / 3600 = 0.25.
        float result = (float) this.videoProgress / controller.duration;
        Log.d(TAG, "处理进度 -- 1 result=" + result);
        controller.applyProgress(1,result);
    }


    /**
     * Runs on the main thread after a successful parse. It needs both playerView and currentVideo,
     * and does nothing if either is missing.
     */
    private void startPlayWithSource(DownloadItem downloadItem) {
        if (playerView == null) {
            return;
        }
        DramaVideosBean videosBean = currentVideo;
        if (videosBean == null) {
            return;
        }
        // Also sets currentVideo and resets its saved time to 0 before danmu paths are collected.
        updateDanmuConfig(videosBean);
        PlayerExtraView.setFreeTipsVisible(extraView, false);
        // Stops and suspends the current core before the new headers and URL are applied, so the
        // old stream does not keep playing.
        playerView.stop();
        playerView.suspendCore();

        playerView.setPlayerHeaders(downloadItem.headers);

        // The listener replaces any earlier one. On the first URL change it resumes the core and
        // reports analytics through onPlayerStart.
        playerView.setPlayerListener(new PlayerListener() {
            @Override
            public void onUrlChanged(String playerName) {
                onPlayerStart();
                // After a drama change through DramaSelectEvent, the episode number is announced
                // to the room once, on first start.
                if (pendingEpisodeSwitch) {
                    pendingEpisodeSwitch = false;
                    RoomSocketManager.getInstance().sendVideoNum(getContext(), 1);
                }
            }
        });
        Log.d(TAG, "2Video player setVideo videoId = " + currentMovie.getId());
        Log.d(TAG, "2Video player setVideo play title=" + videosBean.getTitle() + " path = " + videosBean.getPath() +
                " , vodFrom = " + videosBean.getSource() + ", parse url = " + downloadItem.getParseUrl());
        // A non-empty parse URL from the parser takes priority; otherwise the episode's raw path
        // is played.
        playerView.playWithSettings(downloadItem, !TextUtils.isEmpty(downloadItem.getParseUrl()) ?
                downloadItem.getParseUrl() : videosBean.getPath());
        Log.d(TAG, "playCurrentVideo ......... ");
    }

    /**
     * Skipped before onViewReady has built the views. After a skin change it repaints the content
     * background and the chat theme.
     */
    private void applyPlayerSkin() {
        if (views == null) {
            return;
        }
        ResourceUtils.applyGradientBackground(views.contentState, R.id.skin_default_page_bg_gradient_switch,
                R.color.skin_default_page_bg_color, R.id.skin_default_page_bg_gradient_direction,
                R.color.skin_default_page_bg_gradient_start,
                R.color.skin_default_page_bg_gradient_end);
        views.chatLayout.refreshTheme();
    }

    /**
     * 绑定剧集页数据
     */
    private void requestBindVideoInfo(int movieId, boolean needParse, String source, int episodeNum) {
        // Cancels the previous detail request so that a late response cannot overwrite the drama
        // loaded by a newer one.
        if (bindSubscription != null) {
            bindSubscription.cancel();
        }
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("id", String.valueOf(movieId));
        ObroToRequest.getInstance().getDetail(bodyMap).compose(RxTransformers.apiResultTransformer()).subscribe(new BaseSubscriber<ApiResultProto.ApiResult>() {
            @Override
            public boolean handleThrowable(Throwable throwable) {
                throwable.printStackTrace();
                // An error shows the retry page only when there is nothing useful on screen: no
                // movie, no video list, or a list of at most one video.
                if (currentMovie == null || currentMovie.getVideos() == null || currentMovie.getVideos().size() <= 1) {
                    showLoadError();
                }
                return super.handleThrowable(throwable);
            }

            @Override
            public void onData(ApiResultProto.ApiResult result) throws Throwable {

                if (result == null) {
                    throw new BaseException("获取影片详情出错！");
                } else if (HttpUtils.isSuccessCode((int) result.getCode())) {
                    DramaBean data = DramaParser.parseDrama(result.getData());
                    DramaBean dramaBean = prepareBean(data, true);
                    String sourceB = source;
                    // A null or empty source falls back to the first entry of the parsed source
                    // list. If that list is empty, the source stays empty and onLoadMovieSuccess
                    // uses its fallback episode.
                    if (sourceB == null || TextUtils.isEmpty(sourceB)) {
                        //直接播放某个源
                        if (dramaBean.getVideoSourceData() != null && !dramaBean.getVideoSourceData().isEmpty()) {
                            sourceB = dramaBean.getVideoSourceData().get(0).getSource();
                        }
                    }
                    Log.d(TAG, "requestBindVideoInfo data.getName = " + dramaBean.getName());
                    Log.d(TAG, "requestBindVideoInfo sourceStr= " + sourceB + "episode=" + episodeNum);
                    // The saved cache flag below uses the movieId field, which every caller in
                    // this class sets to the same id before making this request.
                    scheduleMovieLoad(dramaBean, needParse, sourceB, episodeNum);
                    // 保存缓存头信息
                    PrefsStore.setDetailCacheHeaderEnabled(RoomDetailFragment.this.movieId, true);
                } else if (result.getCode() == 500) {
                    // Code 500 only shows a toast on the main thread. Other unsuccessful codes get
                    // no handling here.
                    MainHandler.getInstance().runOrPost(new Runnable() {
                        @Override
                        public void run() {
                            ToastHelper.showResourceToast(R.string.error_get_detail);
                        }
                    });
                }
            }

            @Override
            public void onSubscribe(Subscription s) {
                super.onSubscribe(s);
                // Stored so that the next request and onPause can cancel this subscription.
                bindSubscription = s;
            }
        });

    }

    /**
     * currentVideo is set here as well, so startPlayWithSource and this method agree on the
     * episode. Danmu settings are updated only when the danmu plugin is present.
     */
    private void updateDanmuConfig(DramaVideosBean videosBean) {
        // 更新弹幕信息
        currentVideo = videosBean;
        videosBean.setCurTime(0);
        IDanmuManagerProvider danmuManager = (IDanmuManagerProvider) PluginManager.getInstance().findPlugin(IDanmuManagerProvider.class);
        if (danmuManager != null) {
            DanmuConfig danmuConfig = danmuManager.getConfig();
            danmuConfig.movieId = videosBean.getDramaId();
            danmuConfig.movieKey = videosBean.getTitle();
            danmuConfig.movieName = currentMovie.getName();
            danmuConfig.movieEpisode = videosBean.getEpisode();
            // Fills the danmu config with the matching paths from play-group sources, current path
            // first, as built by collectAllowedSources.
            danmuConfig.videoPathList = collectAllowedSources(videosBean);
            danmuConfig.loadSettings();
            EventBus.getDefault().post(new DanmuPlaceholder());
        }
    }

    /**
     * Looks up the buttons again on the player view's current hierarchy. It is called from
     * setupPlayer and after each controller swap in onScreenTypeChanged.
     */
    private void bindPlayerViews() {
        feedbackButton = playerView.findViewById(R.id.feed_back_btn);
        changeSourceButton = playerView.findViewById(R.id.btn_change_source);
        retryButton = playerView.findViewById(R.id.btn_retry);
        playerView.findViewById(R.id.btn_change_play_core).setOnClickListener(this::onCorePlayerClick);
        retryButton.setOnClickListener(this::onRetryClick);
        changeSourceButton.setOnClickListener(this::onChangeSourceClick);
    }

    private void onCorePlayerClick(View view) {
        PlayerCoreSelectorDialog dialog = new PlayerCoreSelectorDialog(requireContext());
        dialog.setPlayerView(playerView);
        dialog.show();
    }

    /**
     * The retry button notifies the player listener and reports a retry event with the current
     * movie name, so currentMovie must already be loaded.
     */
    private void onRetryClick(View view){
        playerView.notifyListener();
        AnalyticsReporter.INSTANCE.reportPlay("播放重试",currentMovie.getName());
    }

    /**
     * The dialog gets the current movie and video. A pick comes back as a CountEvent through
     * PlayerSourceSelectListener, which onPlayerSourceSelectedEvent handles.
     */
    private void onChangeSourceClick(View view){

        DramaSourceSelectorDialog dialog = new DramaSourceSelectorDialog(getContext());
        dialog.setData(currentMovie, currentVideo);
        dialog.setOnItemSelectListener(new PlayerSourceSelectListener(this));
        dialog.show();
        AnalyticsReporter.INSTANCE.reportPlay("换播放源",currentMovie.getName());
    }

    /**
     * UserManager.roomId is parsed with Long.parseLong, which throws on a non-numeric id. The
     * result goes to onRoomBindResult.
     */
    private void joinRoom(){
        //进入房间
        VideoRecordHelper.fetchChatRoom(getContext(), Long.parseLong(UserManager.getInstance().roomId), (success, roomVo) -> onRoomBindResult(success, roomVo));
    }


    /**
     * Returns true on the first load (oldBean null), false when the new bean is null, false when
     * source counts are equal, and true when they differ or reading them throws. Example: 3
     * sources before and 4 after gives true.
     */
    private boolean isSourceCountChanged(DramaBean oldBean, DramaBean newBean) {
        if (oldBean == null) { // First request
            return true;
        }
        if (newBean == null) {
            return false;
        }
        try {
            if (oldBean.getVideoSourceData().size() == newBean.getVideoSourceData().size()) {
                return false;
            }
        } catch (Exception ignore) {
        }
        return true;
    }


    /**
     * No-op without a player or when the new bean's path equals the current one, so repeated sync
     * messages for the same episode do not restart playback.
     */
    private void switchEpisode(DramaVideosBean bean) {
        if (playerView == null) {
            return;
        }
        // bean.getPath() must not be null, because equals is called on it.
        if (currentVideo != null && bean.getPath().equals(currentVideo.getPath())) {
            return;
        }
        playerView.stop();
        playerView.suspendCore();
        views.roomInfoCard.setVideoPath(bean);
        currentVideo = bean;
        playEpisodeFromStart(bean);
    }

    /**
     * A progress of 0 means "read the live position", so an explicit seek to 0 also sends the
     * current position instead. requireActivity throws if the fragment is detached.
     */
    private void syncProgress(boolean isPlaying, long progress) {
        long currentPlayPosition = progress == 0 ? playerView.getPlayerAdapter().getCurrentPlayPosition() : progress;
        RoomSocketManager.getInstance().sendPlayStatus(requireActivity(), movieId, currentPlayPosition, isPlaying, true);
    }

    /**
     * The cover passed in through setMovieInfo comes first; otherwise the current movie's
     * thumbnail is used. Nothing is shown when neither exists.
     */
    private void updateCoverBackground() {
        String url = coverUrl;
        if (TextUtils.isEmpty(url)) {
            if (currentMovie != null && currentMovie.getCoverImage() != null) {
                url = currentMovie.getCoverImage().getThumbnailPath();
            }
        }
        Log.d(TAG, "updateCoverBackground:  coverUrl=" + url);
        if (playerView != null && !TextUtils.isEmpty(url)) {
            playerView.getNormalController().showCoverImage(url);
        }
    }

    /**
     * Binds the source list, detail cards, episode list and tags to the new drama. The throw for a
     * drama with no videos comes after the cards are bound, and before feedback data and
     * scrolling.
     */
    private void updateEpisodeViews(DramaBean bean, DramaVideosBean videosBean) throws BaseException {
        views.sourceAdapter.setDrama(bean);
        views.sourceAdapter.setVideoBean(videosBean);
        int selectePosition = views.sourceAdapter.getSelectedIndex();
        try {
            // Scrolls to two items before the selection so the selected source is not at the left
            // edge. Any exception from this scroll is caught and logged.
            views.sourceRecycler.scrollToPosition(selectePosition - 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        views.movieDetailCard.bindData(new CardItemData(bean));
        views.roomInfoCard.bindData(new CardItemData(bean));
        views.roomInfoCard.setVideoPath(videosBean);
        VideoSourceData currentSource = views.sourceAdapter.getSelectedSource();
        views.episodeList.setDrama(bean, selectePosition);
        views.episodeList.setVideoItemSelect(videosBean);
        if (currentSource != null) {
            views.episodeList.updateDescText(currentSource.getEpisodeCount(), bean);
        }
        views.tagsCard.bindData(new CardItemData(bean));
        if (bean.getVideos() == null || bean.getVideos().isEmpty()) {
            throw new BaseException("该影片暂无播放地址!");

        }
        feedbackButton.setFeedbackData(bean.getId(), bean.getName());
        views.episodeList.scrollToCurrent();
    }

    private void updateMovieInfoAndParse(DramaBean bean, DramaVideosBean videosBean, boolean needParse) {
        try {
            if (bean == null) {
                Log.d(TAG, "updateMovieInfoBeforeLoad Bean = null");
                return;
            }
            if (videosBean == null) {
                Log.d(TAG, "updateMovieInfoBeforeLoad videosBean = null");
                return;
            }
            // Views are rebuilt when the drama or its source count changes; otherwise the existing
            // lists are kept.
            if (isSourceCountChanged(currentMovie, bean) || currentMovie.getId() != bean.getId()) {
                // The || short-circuit matters on the first load: currentMovie is null,
                // isSourceCountChanged returns true, and currentMovie.getId() is never evaluated.
                updateEpisodeViews(bean, videosBean);
            }
            // Reached only if updateEpisodeViews did not throw. A drama with no videos therefore
            // leaves currentMovie and currentVideo unchanged, and the content view is not shown.
            currentMovie = bean;
            currentVideo = videosBean;
            Log.d(TAG, "updateMovieInfoAndParseVideoIfNeed needParse = " + needParse);
            if (needParse) {
                // 解析视频并播放
                playEpisodeFromStart(videosBean);
            }
            // Shows the content state only after the movie and video fields are set and any
            // playback has started.
            views.contentState.showContent();
        } catch (Throwable e) {
            Log.e(TAG, " update movie info before load e = " + e.toString());
        }

    }

    /**
     * Finds the current video by equals and posts the next one as a VideosEvent.
     * onPlayerEpisodeSelectedEvent then tells the room and switches episodes.
     */
    private void playNextEpisode() {
        if (currentMovie == null || currentVideo == null) {
            return;
        }
        List<DramaVideosBean> videos = currentMovie.getVideos();
        if (videos != null) {
            for (int i = 0; i < videos.size(); i++) {
                if (currentVideo.equals(videos.get(i))) {
                    int index = i + 1;
                    // After the last video the list wraps to the first: with 10 videos, index 9
                    // leads to index 0.
                    DramaVideosBean nextVideo = i < videos.size() - 1 ? videos.get(index) : videos.get(0);
                    EventBus.getDefault().post(new VideosEvent(nextVideo));
                    return;
                }
            }
        }
    }

    /**
     * Rebinds whichever fullscreen controllers exist to the current drama and episode, and resets
     * their gesture seek display.
     */
    private void updateControllerMovieInfo() {
        Log.e(TAG, "updateControllerMovieInfo:" + currentVideo);
        if (landscapeController != null) {
            landscapeController.bindDrama(currentMovie, currentVideo);
            landscapeController.seekByGesture(0, 0, 0);
        }

        if (portraitController != null) {
            portraitController.bindDrama(currentMovie, currentVideo);
            portraitController.seekByGesture(0, 0, 0);
        }

    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        applyPlayerSkin();

    }

    /**
     * Set by onChangeDramPlayVideoEvent and cleared on the next URL change in startPlayWithSource.
     * That is the point where the episode number 1 is sent to the room.
     */
    boolean pendingEpisodeSwitch = false;

    /**
     * Status -1 reports a source error for the current video. isPlaying follows status 4, and the
     * free-tips view is toggled only when that value changes while DLNA is not showing.
     */
    @Override
    public void onPlayerStatusChanged(int status, @Nullable Object ext) {
        if (playerView == null) {
            return;
        }
        if (status == -1) {
            AnalyticsReporter.INSTANCE.reportSourceError(currentVideo);
        }
        Logger.d("onPlayerStatusChanged status=" + status);
        if (!playerView.isDlnaVisible()) {
            if (isPlaying != (status == 4)) {
                isPlaying = (status == 4);
                PlayerExtraView.setFreeTipsVisible(extraView, isPlaying);
            }
        }
    }
    /**
     * Retries the current episode, with a 2000 ms delay before the core is prepared again if
     * parsing fails.
     */
    @Override
    public void onPlayRetry() {
        DramaVideosBean bean = currentVideo;
        if (bean != null) {
            parseVideoAndPlay(bean, 2000);
        }
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.room_detail_player;
    }

    /**
     * Builds the view holder before starting the heartbeat and applying the skin; both of those
     * depend on it.
     */
    @Override
    protected void onViewReady() {
        views = new RoomViews(this, getRootView());
        views.contentState.setProgressFadeOutEnable(true);

        startHeartbeat();
        applyPlayerSkin();
    }

    @Override
    public void resetViews() {
        views.drawerView.reset();
        views.commentDrawer.reset();
        views.moreEpisodeDrawer.reset();
    }


    /**
     * Changed only in onPlayerStatusChanged, where it is set to whether the status equals 4.
     */
    private boolean isPlaying = false;

    /**
     * Receives the message's adjust time in applyPlayProgress.
     */
    private long lastPlayPosition = -1;
    /**
     * Stays -1 until the first applyPlayProgress. onVideoInfoEvent uses a negative value to detect
     * the first sync.
     */
    private long videoProgress = -1;
    /**
     * These three fields buffer a video_control progress that arrived before the duration was
     * known. A value of -1 means nothing is buffered, and onProgress applies the buffer once the
     * player is running.
     */
    private long tempPlayProgress = -1;
    private long tempPlayAdjust = -1;
    private int tempPlayFlag = -1;

    /**
     * Mode 4 handles the fullscreen types; any other mode only hides the secondary text. ctrl is
     * the controller installed before the swap.
     */
    @Override
    public void changePlayerControllerView(int viewMode, ScreenType screenType) {
        if (playerView == null) {
            return;
        }
        Logger.d("RoomDetailFragment", "changePlayerControllerView=" + viewMode);
        Logger.d("RoomDetailFragment", "changePlayerControllerView screenType=" + screenType);
        PlayerControllerImpl ctrl = null;
        if (playerView.getController() != null) {
            ctrl = (PlayerControllerImpl) playerView.getController();
        }
        if (viewMode == 4) {
            if (screenType == ScreenType.FULL_SCREEN_LANDSCAPE) {
                // Each fullscreen controller is created once and reused. At creation, audience
                // users get a reset progress view with seeking off, while others get floating
                // views hidden.
                if (landscapeController == null) {
                    landscapeController = new PlayerControllerLayoutForLandscape(getContext());
                    if(UserManager.getInstance().isAudience()){
                        landscapeController.resetProgressView();
                        landscapeController.views.touchLayout.setEnableSeek(false);
                    } else {
                        landscapeController.hideFloatViews();
                    }
                }
                playerView.setCustomController(landscapeController);
            } else if (screenType == ScreenType.FULL_SCREEN_PORTRAIT) {
                if (portraitController == null) {
                    portraitController = new PlayerControllerLayoutForPortrait(getContext());
                    if(UserManager.getInstance().isAudience()){
                        portraitController.resetProgressView();
                        portraitController.views.touchLayout.setEnableSeek(false);
                    } else {
                        portraitController.hideFloatViews();
                    }
                }
                portraitController.hideSecondaryText();
                playerView.setCustomController(portraitController);
            }
            // The secondary text is shown on the controller that was active before the swap, not
            // on the new one.
            if (ctrl != null) {
                ctrl.showSecondaryText();
            }
        } else {
            if (ctrl != null) {
                ctrl.hideSecondaryText();
            }
        }

    }

    @Override
    public DramaVideosBean getCurrentVideo() {
        return currentVideo;
    }

    @Override
    public BaseVideoPlayerView getPlayerView() {
        return playerView;
    }

    /**
     * Sets the movie id, the socket's video id and the cover URL used by updateCoverBackground and
     * the retry path.
     */
    @Override
    public void setMovieInfo(int id, String coverUrl) {
        movieId = id;
        RoomSocketManager.getInstance().videoId = String.valueOf(movieId);
        this.coverUrl = coverUrl;
        UserManager.getInstance().roomType = "1";
    }

    /**
     * Danmu is cleared on both fullscreen controllers before switching. Fullscreen types also
     * rebind the movie info, and the small portrait type restores the back button and refreshes
     * chat.
     */
    @Override
    public void onScreenTypeChanged(ScreenType screenType) {
        if (playerView == null) {
            return;
        }
        if (landscapeController != null) {
            landscapeController.clearDanmu();
        }
        if (portraitController != null) {
            portraitController.clearDanmu();
        }
        if (screenType == ScreenType.FULL_SCREEN_LANDSCAPE) {
            changePlayerControllerView(4, ScreenType.FULL_SCREEN_LANDSCAPE);
            updateControllerMovieInfo();
            if (extraView != null) {
                extraView.setBackButtonVisibly(false);

            }
        } else if (screenType == ScreenType.FULL_SCREEN_PORTRAIT) {
            changePlayerControllerView(4, ScreenType.FULL_SCREEN_PORTRAIT);
            updateControllerMovieInfo();
            if (extraView != null) {
                extraView.setBackButtonVisibly(false);

            }
        } else if (screenType == ScreenType.MIN_SCREEN_PORTRAIT) {
            changePlayerControllerView(0, ScreenType.MIN_SCREEN_PORTRAIT);
            if (extraView != null) {
                extraView.setBackButtonVisibly(true);
            }
            views.chatLayout.notifyDataChanged();
        }
        // Buttons are looked up again after the controller change.
        bindPlayerViews();
    }

    /**
     * The 100 ms delay lets the player finish appearing before the episode list scrolls to the
     * current item.
     */
    @Override
    public void onPlayerShown() {
        super.onPlayerShown();
        MainHandler.getInstance().postDelayed(() -> this.scheduleEpisodeRefresh(), 100);
    }

    /**
     * Needs currentMovie and currentVideo to be non-null, since both are dereferenced. It updates
     * the title and controllers, saves the drama and source to PlayerSettings and shows loading
     * and the cover before the URL arrives.
     */
    public void startCurrentPlayback() {
        if (playerView == null) {
            return;
        }
        updateVideoInfo(currentMovie, currentVideo);

        updateControllerMovieInfo();
        PlayerSettings.getInstance().setDramaId(currentMovie.getId() + "");
        PlayerSettings.getInstance().setSourceInfo(currentVideo.getSourceCn(), currentVideo.getSource());
        playerView.getController().setScreenMode(false, 0);
        playerView.getController().setLoadingVisibility(true);
        playerView.getController().setPlayerCoverVisibility(true);
        updateCoverBackground();

        playerView.getController().resetState();

    }


    /**
     * Called on the first URL change of each play. It reports analytics when a movie is loaded,
     * then resumes the core that startPlayWithSource suspended.
     */
    public void onPlayerStart() {
        if (playerView == null) {
            return;
        }
        if (currentMovie != null){
            AnalyticsReporter.INSTANCE.reportPlay("播放事件",currentMovie.getName());
        }
        playerView.resumeCore();
    }

    /**
     * Always parses and plays after loading, with the source and episode from the room. The
     * position argument is not read.
     */
    public void onBindVideoData(int movieId, String source, int episodeNum, long position) {
        this.movieId = movieId;
        RoomSocketManager.getInstance().videoId = String.valueOf(this.movieId);
        Logger.d(TAG, "bind processVideoData--showProgress--");
        requestBindVideoInfo(movieId, true, source, episodeNum);
    }

    /**
     * Switches the room to another drama starting at episode 1, with the source left to
     * requestBindVideoInfo's default.
     */
    public void loadMovieInfo(DramaBean bean) {
        Logger.d(TAG, "loadMovie 更换影片信息=" + bean.getName());
        movieId = bean.getId();
        RoomSocketManager.getInstance().videoId = String.valueOf(movieId);
        requestBindVideoInfo(movieId, true, null, 1);
    }

    public void stopPlayback() {
        if (playerView == null) {
            return;
        }
        pauseVideo();
        playerView.stop();
    }

    /**
     * Ordering matters: the earlier parse is cancelled before currentVideo changes, so a stale
     * result cannot start the wrong episode. A null bean does nothing.
     */
    protected void parseVideoAndPlay(DramaVideosBean bean, long duration) {
        if (bean == null){
            return;
        }
        if (parseSubscription != null) {
            parseSubscription.cancel();
        }
        currentVideo = bean;
        parseCallback = null;
        startCurrentPlayback();
        Log.d(TAG, "parseVideoAndPlay=" + currentMovie.getId());

        // parseCallback keeps the callback reachable while the parse runs; onDestroy clears it.
        VideoParser.parseVideoPlayUrl(bean.getSource(), bean.getPath(), parseCallback = new SubscriptionCallback() {
            @Override
            public void onSuccess(DownloadItem item) {
                // A successful parse may return on another thread, so playback is posted to the
                // main thread.
                MainHandler.getInstance().runOrPost(new Runnable() {
                    @Override
                    public void run() {
                        startPlayWithSource(item);
                    }
                });
            }

            @Override
            public void onFailed() {
                if (playerView == null) {
                    return;
                }
                // On failure the core is prepared again after the given delay: 0 for a first play,
                // 2000 ms from onPlayRetry.
                playerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resumePlayer();
                    }
                }, duration);
            }

            @Override
            public void onSubscribe(Subscription subscription) {
                parseSubscription = subscription;
            }
        });
    }

    /**
     * The title comes from DramaNameFormatter applied to the drama and episode, and the gesture
     * seek display is reset.
     */
    public void updateVideoInfo(DramaBean bean, DramaVideosBean videosBean) {
        Log.e(TAG, "updatVideoInfo:" + videosBean);
        if (playerView == null) {
            return;
        }

        String videoName = DramaNameFormatter.formatName(bean, videosBean);
        playerView.getNormalController().setVideoName(videoName);
        playerView.getNormalController().seekByGesture(0, 0, 0);
    }

    /**
     * currentMovie must be set before this call, because its id is logged first.
     */
    public void playEpisodeFromStart(DramaVideosBean bean) {
        Log.d(TAG, "parseVideoAndPlay=" + currentMovie.getId());
        parseVideoAndPlay(bean, 0);
    }

    public void pauseVideo() {
        if (playerView == null) {
            return;
        }
        playerView.pause();
    }

    /**
     * Installs the small portrait controller first, then binds the buttons and registers this
     * fragment as the status, controller and player listener. Speed play is turned off.
     */
    @Override
    public void setupPlayer(MaxVideoPlayerView view) {
        Logger.d(TAG, "setupPlayer-----new");
        playerView = view;
        changePlayerControllerView(0, ScreenType.MIN_SCREEN_PORTRAIT);
        if (playerView != null) {
            bindPlayerViews();
            playerView.setSpeedPlayEnable(false);
            playerView.setOnPlayerStatusListener(this);
            playerView.setOnControllerListener(controllerListener);
            playerView.setOnPlayerListener(this);
            Logger.d(TAG, "setupPlayer---ks");
        }
    }

    /**
     * A null view is ignored, so an extra view that is already set is kept. onResume reads
     * extraView without a null check.
     */
    @Override
    public void setExtraView(PlayerExtraView extra) {
        if (extra == null) {
            return;
        }
        extraView = extra;
    }

    /**
     * Each step consumes the press in turn: an open image preview, then whichever drawer is up (it
     * slides down and hides the container), then leaving fullscreen when orientation is 0.
     * Returning false leaves the press to the host.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public boolean onBackPressed() {
        PreviewImageView.PreviewImageHelper helper = PreviewImageView.PreviewImageHelper;
        if (helper.isShowing()) {
            helper.dismiss();
            return true;
        }
        if (views.drawerLayout.getVisibility() == View.VISIBLE) {
            if (views.drawerView.getState() == DrawerView.STATE.UP) {
                views.drawerView.slideDown(new ViewCallback() {
                    @Override
                    public void onBind(View view) {
                        views.drawerLayout.setVisibility(View.GONE);
                    }

                });
                return true;
            }
            if (views.commentDrawer.getState() == DrawerView.STATE.UP) {
                views.commentDrawer.slideDown(new ViewCallback() {
                    @Override
                    public void onBind(View view) {
                        views.drawerLayout.setVisibility(View.GONE);
                    }

                });
                return true;
            }
            if (views.moreEpisodeDrawer.getState() == DrawerView.STATE.UP) {
                views.moreEpisodeDrawer.slideDown(new ViewCallback() {
                    @Override
                    public void onBind(View view) {
                        views.drawerLayout.setVisibility(View.GONE);
                    }

                });
                return true;
            }
        }
        // Orientation 0 is the case that exits fullscreen through the player adapter instead of
        // closing the page.
        if (playerView != null && playerView.getController().getOrientation() == 0) {
            playerView.getPlayerAdapter().exitFullScreen(null);
            return true;
        }
        return false;
    }

    /**
     * A "200" reply joins the room. Any other code stops the heartbeat, finishes the activity and
     * shows the server message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindEvent(ReplyEvent messageEvent) {
        Logger.d(TAG, "onBindEvent=" + JsonHelper.getInstance().toJson(messageEvent.body));
        if (messageEvent.body.getCode().equals("200")) {
            joinRoom();
        } else {
            if (heartbeatTask != null) {
                heartbeatTask.cancel();
            }
            if (heartbeatTimer != null) {
                heartbeatTimer.cancel();
            }
            requireActivity().finish();
            ToastHelper.getInstance().showSafe(messageEvent.body.getMessage());
        }
    }

    /**
     * Stops the current core before loading the new drama. The flag makes the first playback of
     * that drama announce episode 1 to the room.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeDramPlayVideoEvent(DramaSelectEvent event) {
        if (event.getDrama() != null) {
            if (playerView != null) {
                playerView.stop();
                playerView.suspendCore();
            }
            pendingEpisodeSwitch = true;
            loadMovieInfo(event.getDrama());
        }

    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);


    }

    /**
     * Timers and tasks are cancelled before the player is stopped and destroyed, so no heartbeat
     * runs against a destroyed fragment. The floating player is closed last, before the superclass
     * teardown.
     */
    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy .... " );
        EventBus.getDefault().unregister(this);
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
       if (commentTimer!=null){
           commentTimer.cancel();
           commentTimer = null;
       }
        if (heartbeatTask != null) {
            heartbeatTask.cancel();
            heartbeatTask = null;
        }
        stopPlayback();
        if (playerView != null) {
            playerView.destroy();
            playerView = null;
        }
        if (parseCallback != null) {
            parseCallback = null;
        }
        FloatPlayerHandler.getInstance().close();

        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Opening binds the more-episodes card to the current movie and video before sliding up.
     * Closing hides the drawer container only after the slide ends.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoreEpisodeEvent(EnableEvent event) {
       if (event.enabled) {
            views.drawerLayout.setVisibility(View.VISIBLE);
            views.moreEpisodeCard.bindData(new CardItemData(currentMovie));
            views.moreEpisodeCard.setCurrentVideo(getCurrentVideo());
            views.moreEpisodeDrawer.slideUp(null);
        } else {
            views.moreEpisodeDrawer.slideDown(new ViewCallback() {
                @Override
                public void onBind(View view) {
                    views.drawerLayout.setVisibility(View.GONE);
                }

            });
        }

    }

    /**
     * Always pauses the player. When the activity is finishing, the pending detail request, URL
     * parse and load task are also cancelled.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (playerView != null) {
            playerView.pause();
        }
        if (getActivity() != null && getActivity().isFinishing()) {
            if (bindSubscription != null) {
                bindSubscription.cancel();
            }
            if (parseSubscription != null) {
                parseSubscription.cancel();

            }
            if (loadTask != null) {
                Log.d(TAG, "loadMovie removeTask = ");
                ThreadManager.getInstance().remove2(loadTask);
            }
        }
    }

    /**
     * Every selection is sent to the room before the local switch. Tabs 1 to 4 also update the
     * selection in the detail episode list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerEpisodeSelectedEvent(VideosEvent event) {
        DramaVideosBean videosBean = event.videos;
        if (videosBean==null){
            return;
        }
        Log.d(TAG, "面板选集选择事件=" + videosBean.getSourceCn() + "--" + videosBean.getTitleOld());
        RoomSocketManager.getInstance().sendPlaySource(getContext(), videosBean.getSource(), videosBean.getEpisode());
        switchEpisode(videosBean);
        int tab = event.getPosition();
        if (tab == 1 || tab == 2 || tab == 3 || tab == 4) {
            views.episodeList.setVideoItemSelect(videosBean);
            views.episodeList.scrollToCurrent();
        }

    }

    /**
     * The episode list maps the chosen source index to the matching video. A null result does
     * nothing. Otherwise the room is told, the episode switches, and tabs 1, 3 and 4 also sync the
     * source list and more-episodes card.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerSourceSelectedEvent(CountEvent event) {
        DramaVideosBean videosBean = views.episodeList.switchSource(event.count);
        if (videosBean==null){
            return;
        }
        RoomSocketManager.getInstance().sendPlaySource(getContext(), videosBean.getSource(), videosBean.getEpisode());
        Log.d(TAG, "面板播放源选择事件=" + videosBean.getSourceCn() + "--" + videosBean.getTitleOld());
        switchEpisode(videosBean);
        int tab = event.getTotal();
        if (tab == 1 || tab == 3 || tab == 4) {
            views.sourceAdapter.setVideoBean(videosBean);
            views.moreEpisodeCard.setSelectedVideo(videosBean);
        }

    }

    /**
     * Playback resumes only while the free-tips card is gone. extraView must have been set through
     * setExtraView before this runs.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (extraView.views.tipsFreeCard.getVisibility() == View.GONE) {
            if (playerView != null) {
                playerView.resume();
            }
        }
    }

    /**
     * Maps the state index to the episode list (0), source list (1), speed (2), quick menu (4),
     * next episode (5), head/tail skip (6) and danmu settings (7). Cases 0 and 1 need currentVideo
     * to be non-null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowPlayerMenuEvent(StateEvent event) {
        int index = event.state;
        switch (index) {
            case 0:
                Log.d(TAG, "全屏选集弹窗=" + currentVideo.getSourceCn() + "--" + currentVideo.getTitleOld());
                EpisodeMenuListDialog.show(getFragmentManager(), currentMovie, currentVideo);
                break;
            case 1:
                Log.d(TAG, "全屏播放源弹窗=" + currentVideo.getSourceCn() + "--" + currentVideo.getTitleOld());
                EpisodeSourceMenuListDialog.show(getFragmentManager(), currentMovie, currentVideo);
                break;
            case 2:
                PlaySpeedMenuDialog.show(getFragmentManager());
                break;
            case 4:
                showQuickMenu();
                break;
            case 5:
                playNextEpisode();
                break;
            case 6:
                SkipHeadTailMenuListDialog.show(getFragmentManager());
                break;
            case 7:
            DanmuSettingDialog.show(getFragmentManager());
            default:
        }
    }

    /**
     * Pauses again on stop, so playback does not continue while the page is not visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (playerView != null) {
            playerView.pause();
        }
    }

    /**
     * Sets a flag that the next same-video video_control message in onVideoInfoEvent reads and
     * clears, forcing its progress to be applied.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncRoom(RoomSyncEvent event) {
        if (event != null&&UserManager.getInstance().currentRoom!=null){
            needSyncProgress = true;
        }
    }





    /**
     * Handles room socket messages whose extra JSON carries the room state. Numeric fields are
     * read as strings and converted with DramaParser before the action is dispatched.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onVideoInfoEvent(MessageEvent messageEvent) {
        // The sticky copy is removed straight away, so the same message is not delivered again
        // when this class registers later.
        EventBus.getDefault().removeStickyEvent(MessageEvent.class);
        PlayerControllerImpl imp = ((PlayerControllerImpl) playerView.controller);
        Log.d(TAG, "MessageRoomEvent=" + messageEvent.message.getExtra());
        JSONObject json = JsonParser.parseObject(messageEvent.message.getExtra());
        boolean isAudience = UserManager.getInstance().isAudience();
        String uid = JsonParser.getString(json, "uid");
        String videoAdjustTime = JsonParser.getString(json, "videoAdjustTime");
        String videoProgressStr = JsonParser.getString(json, "videoProgress");
        String source = JsonParser.getString(json, "playSource");
        String videoIdStr = JsonParser.getString(json, "videoId");
        String videoNumStr = JsonParser.getString(json, "videoNum");
        String roomId = JsonParser.getString(json, "roomId");
        String pauseFlagStr = JsonParser.getString(json, "pause");
        String userHeadImg = JsonParser.getString(json, "userHeadImg");
        String updateProgressStr = JsonParser.getString(json, "updateProgress");
        int videoId = DramaParser.parseInt(videoIdStr);
        int videoNum = DramaParser.parseInt(videoNumStr);
        long videoProgressLong = DramaParser.parseLong(videoProgressStr);
        int pauseFlag = DramaParser.parseInt(pauseFlagStr);
        long uidLong = DramaParser.parseLong(uid);
        long videoAdjustTimeLong = DramaParser.parseLong(videoAdjustTime);
        int updateProgress = DramaParser.parseInt(updateProgressStr);
        Log.d(TAG, "videoProgressLong=" + videoProgressLong+" updateFlag="+updateProgress+" pauseFlagStr="+pauseFlagStr);
        AdLog.d(TAG, "isAudience: " + isAudience);
            if (messageEvent.message.getAction().equals("video_control")) {
                AdLog.d(TAG, "isCommerFirstBind:"+commerFirstBind);
                // A different video id rebinds to that drama only when the message comes from the
                // room creator. UserManager.currentRoom must already be set here.
                if (videoId != movieId) {
                    if (!String.valueOf(UserManager.getInstance().currentRoom.getCreatorId()).equals(uid)) {
                        return;
                    }
                    if (playerView != null) {
                        playerView.stop();
                    }
                    onBindVideoData(videoId, source, videoNum, 0);
                } else {
                    // For the same video, a sender other than the creator is accepted only when
                    // its episode number matches the room's.
                    if (!String.valueOf(UserManager.getInstance().currentRoom.getCreatorId()).equals(uid) && !String.valueOf(UserManager.getInstance().currentRoom.getVideoNum()).equals(videoNumStr)) {
                        return;
                    }
                    // A known duration lets the episode switch and progress seek happen now.
                    // switchEpisode does nothing when the path is unchanged.
                    if (imp.duration > 0) {
                        if (videoNum >= 0) {
                            DramaVideosBean bean =  DramaParser.findVideoBySource(currentMovie, source, videoNum);
                            if (bean!=null){
                                switchEpisode(bean);
                            }
                        }
                        Log.d(TAG,"处理进度 mVideoProgress="+videoProgress+" updateFlag="+updateProgress);
                        // Applied on first sync (videoProgress < 0), on an explicit update flag,
                        // or after RoomSyncEvent requested a resync.
                        if (videoProgress<0||updateProgress==1||needSyncProgress) {
                            needSyncProgress = false;
                            applyPlayProgress(pauseFlag, videoAdjustTimeLong, videoProgressLong);
                        }
                    } else {
                        //开始加载进度
                        tempPlayProgress = videoProgressLong;
                        // Without a duration, the progress, adjust time and pause flag are
                        // buffered for onProgress to apply.
                        tempPlayAdjust = videoAdjustTimeLong;
                        tempPlayFlag = pauseFlag;

                    }
                    if (imp.duration <= 0) {
                        pendingProgress = (int) videoProgressLong;
                    }
                    // The play button mirrors any non-negative pause flag from the message,
                    // whatever the duration.
                    if (pauseFlag >= 0) {
                            imp.updatePlayButton(null, pauseFlag);
                    }
                    Log.d(TAG, " imp.mTotalTime=" + imp.duration);

                }

            } else if (messageEvent.message.getAction().equals("newcomer")) {
                // A new member is posted as a sticky UserEvent. This client then pushes its live
                // position, marked playing or not, so the newcomer can catch up.
                UserProto.UserVO user = UserProto.UserVO.newBuilder().setUserId(uidLong).setUserHeadImg(userHeadImg).build();
                List<UserProto.UserVO> users = new ArrayList<>();
                users.add(user);
                EventBus.getDefault().postSticky(new UserEvent(user));
                //发送进度同步
                syncProgress(isPlayerPlaying(), 0);
            } else if (messageEvent.message.getAction().equals("dissolve")) {
                // A dissolved room closes the activity.
                AdLog.d(TAG, "result--dissolve-");
                requireActivity().finish();
            } else if (messageEvent.message.getAction().equals("user_exit")) {
                AdLog.d(TAG, "result--user_exit-");
                // A leaving user's id is posted as a DurationEvent.
                EventBus.getDefault().post(new DurationEvent(uidLong));
            }


    }

    /**
     * Registers for EventBus here; onDestroy and onDetach unregister.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
    }


    /**
     * Holds the page's views. The detail header cards and source list are found inside a
     * MovieRoomDetailPager created here, not in the root layout.
     */
    static class RoomViews {

        MovieDetailCardImpl movieDetailCard;
        DrawerView drawerView;
        FrameLayout drawerLayout;
        StatefulLayout contentState;
        DrawerView commentDrawer;
        CommentDetailLayout commentDetailLayout;
        DrawerView moreEpisodeDrawer;
        MoreEpisodeCardImpl moreEpisodeCard;
        EpisodeListLayout episodeList;
        MovieRoomDetailPager detailPager;
        MovieRoomInfoCardImpl roomInfoCard;
        RoomDetailChatLayout chatLayout;
        MovieTagsCardImpl tagsCard;
        PlayerSourceListAdapter sourceAdapter;
        RecyclerView sourceRecycler;

        RoomViews(BaseFragment fragment, View rootView) {
            chatLayout = rootView.findViewById(R.id.room_detail_chat_layout);
            movieDetailCard = rootView.findViewById(R.id.movie_detail_card);
            drawerView = rootView.findViewById(R.id.drawer_view);
            drawerLayout = rootView.findViewById(R.id.layout_drawer);
            contentState = rootView.findViewById(R.id.layout_content_state);
            commentDrawer = rootView.findViewById(R.id.drawer_comment_view);
            commentDetailLayout = rootView.findViewById(R.id.comment_detail_layout);
            moreEpisodeDrawer = rootView.findViewById(R.id.drawer_more_episode);
            moreEpisodeCard = rootView.findViewById(R.id.more_episode_card);
            detailPager = new MovieRoomDetailPager(fragment.getContext());
            roomInfoCard = detailPager.getHeaderLayout().findViewById(R.id.movie_info_card);
            episodeList = detailPager.getHeaderLayout().findViewById(R.id.movie_episode_card);
            tagsCard = detailPager.getHeaderLayout().findViewById(R.id.movie_tag_card);
            sourceRecycler = detailPager.getHeaderLayout().findViewById(R.id.source_recycler_view);
            LinearLayoutManager manager = new LinearLayoutManager(fragment.getContext());
            // A horizontal layout lets the source list scroll sideways, which matches the offset
            // scroll in updateEpisodeViews.
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            sourceRecycler.setLayoutManager(manager);
            sourceAdapter = new PlayerSourceListAdapter(fragment.getContext());
            sourceRecycler.setAdapter(sourceAdapter);
            Logger.d(TAG, "mMovieCommentPager----222");
        }
    }
}
