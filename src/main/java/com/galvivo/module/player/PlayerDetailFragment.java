/*
 * Runs a drama detail page with an embedded video player. loadMovieById reads the locally stored
 * drama on a background thread. If a usable recorded episode exists, that episode is shown first;
 * in every case a network detail request follows, and its result rebinds the cards and may start
 * playback. Remote episodes go through loadVideoPlayUrl, which parses the address before playing;
 * downloaded ones go through playDownloadedVideo. Either way, onPlayUrlReady then restores the
 * saved position or skips the opening. currentDrama and currentVideo are shared state read by many
 * handlers. EventBus subscribers, registered in onCreate, route menu, source, episode, drawer,
 * cast and free-time events back into switchVideo and the drawers, and onStop saves the watch
 * record.
 */
package com.galvivo.module.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.download.DownloadEntity;
import com.base.model.proto.ApiResultProto;
import com.dytiantang.one.R;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.BaseFragment;
import com.galvivo.card.CommentDetailLayout;
import com.galvivo.card.MoreEpisodeCardImpl;
import com.galvivo.card.MovieDetailCardImpl;
import com.galvivo.card.MovieExtraCardImpl;
import com.galvivo.card.MovieInfoCardImpl;
import com.galvivo.card.MovieTagsCardImpl;
import com.galvivo.danmu.model.DanmuNetConfig;
import com.galvivo.download.aria.AriaDownloadHandler;
import com.galvivo.exception.BaseException;
import com.galvivo.module.personal.ActivityShare;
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
import com.galvivo.module.task.TaskHelper;
import com.galvivo.player.BaseVideoPlayerView;
import com.galvivo.player.CoreVideoPlayer;
import com.galvivo.player.PlayerListener;
import com.galvivo.player.ScreenType;
import com.galvivo.plugin.provider.ICastProvider;
import com.galvivo.plugin.provider.IDanmuManagerProvider;
import com.galvivo.request.net.data.ConfigDrama;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.request.net.data.VideoSourceData;
import com.galvivo.request.utils.AnalyticsReporter;
import com.galvivo.views.CommentInputDialog;
import com.galvivo.views.DanmuCommentView;
import com.galvivo.views.DramaSourceSelectorDialog;
import com.galvivo.views.FeedbackTextButton;
import com.galvivo.views.ListSelectorDialog;
import com.galvivo.views.PlayerCoreSelectorDialog;
import com.galvivo.views.PreviewImageView;
import com.galvivo.views.ShareResultDialog;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.widgets.ToastHelper;
import com.galvivo.views.widgets.drawer.DrawerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ads.MaxAdsManager;
import app.obroto.ObroToRequest;
import app.common.DownloadHelper;
import app.common.DramaNameFormatter;
import app.common.DramaParser;
import app.common.DramaShareRecord;
import common.EpisodePicker;
import app.common.ResourceUtils;
import app.common.SubscriptionCallback;
import app.common.VideoParser;
import app.config.ConfigManager;
import danmu.DanmuConfig;
import app.danmu.DanmuPlaceholder;
import app.di.PluginManager;
import holder.IntHolder;
import drawer.ViewCallback;
import app.event.CountEvent;
import app.event.DramaCommentEvent;
import event.DramaDownloadEvent;
import app.event.EnableEvent;
import app.event.KeywordEvent;
import app.event.LoadingEvent;
import event.MovieFreeEvent;
import app.event.ScoreEvent;
import app.event.ShowEvent;
import app.event.StateEvent;
import app.event.VideosEvent;
import app.player.floating.FloatPlayerHandler;
import app.holder.BooleanHolder;
import lang.VoidResult;
import adlog.AdLog;
import app.log2.Logger;
import app.network.BaseSubscriber;
import app.network.HttpUtils;
import app.network.RxTransformers;
import playback.ControlsEvent;
import app.media.DownloadItem;
import app.device2.CacheManager;
import app.device2.PrefsStore;
import settings.PlayerSettings;
import app.store.DramaRecordHelper;
import app.store.VideoRecordHelper;
import thread.MainHandler;
import thread.ThreadManager;
import player.screen.UserManager;
import json.JsonHelper;
import utils.ListUtils;
import util.TimeFormatter2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.reactivestreams.Subscription;

/**
 * It owns three things handed to it from outside: the player view from setupPlayer, the extra view
 * from setExtraView, and the view holder built in initPlayerView. Most methods check only the
 * player for null, so the holder must exist before any event or load arrives.
 */
public class PlayerDetailFragment extends BasePlayerFragment {
    public static String TAG = "PlayerDetailFragment";

    /**
     * Id of the drama being shown, -1 until loadMovieById runs. It keys the seek records, the
     * detail-cache flag and the reload done by the retry button.
     */
    private int movieId = -1;
    /**
     * Cover address passed to loadMovieById. updateCoverBackground prefers it over the drama's own
     * thumbnail, and the retry button reuses it when reloading.
     */
    private String coverUrl;
    /**
     * Replaced only in updateMovieInfoBeforeLoad, after needUpdateMovieInfo has compared the old
     * value with the new drama.
     */
    private DramaBean currentDrama;
    /**
     * currentVideo is the episode playing or about to play. prepareDrama and showDetail set it
     * only while it is null; updateMovieInfoBeforeLoad, setupDanmu, loadVideoPlayUrl and
     * switchVideo overwrite it. lastVideo is the episode the local store returned in loadMovie,
     * and saveRecord compares its path with the current one.
     */
    private DramaVideosBean currentVideo, lastVideo;
    private boolean autoPlayEnabled = true;
    /**
     * Position read from the watch record for the current path. A negative value, as when no
     * record exists, makes saveRecord return without saving whenever lastVideo is set.
     */
    private int savedPosition = SAVED_POS_UNSET;

    private PlayerControllerLayoutForPortrait portraitController;
    private PlayerControllerLayoutForLandscape landscapeController;

    private DanmuNetConfig danmuConfig;

    private MaxVideoPlayerView playerView;
    private PlayerExtraView extraView;
    /**
     * Where playback resumes: onPlayUrlReady sets it to the record position clamped to zero.
     */
    private int seekPosition;
    /**
     * Background job started by loadMovieById. When the activity finishes, onPause passes it to
     * ThreadManager.remove2.
     */
    private Runnable fetchTask;
    private static final int SAVED_POS_UNSET = -1;

    private FeedbackTextButton feedbackButton;
    private TextView changeSourceButton, retryButton;
    /**
     * Set once the free preview has run out in onFreeTimeEnd. It is cleared by a pending share in
     * checkShareResult or by a MovieFreeEvent of type 3.
     */
    private boolean freeTimeLimited = false;
    /**
     * Set by the pause-click and hide-panel callbacks and cleared by a touch-down. While it is
     * set, onResume leaves playback paused.
     */
    private boolean isSwitchingScreen = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_detail_player;
    }

    /**
     * Player controller callbacks. The pause-click, hide-panel and double-tap callbacks return
     * false. The pause-click and hide-panel callbacks also show the play-pause ad, choosing its
     * layout from the current orientation.
     */
    public PlayerListenerAdapter controllerListener = new PlayerListenerAdapter() {
        @Override
        public boolean onPauseClick(View controller) {
            isSwitchingScreen = true;
            // isAdded guards getActivity and getResources, which need the fragment attached to an
            // activity.
            if (isAdded()) {
                MaxAdsManager.getInstance().showPlayPauseAd(getActivity(), getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
            }
            return false;
        }

        @Override
        public void onFreeTimeEnd(int time) {
            if (playerView == null) {
                return;
            }
            // Free viewing time is over: pause unless the drama was already shared
            if (!freeTimeLimited && !DramaShareRecord.isSharedToday(currentDrama)) {
                playerView.pause();
                PlayerExtraView.selectEpisode(extraView, 1, currentDrama);
            }
            // Set whether or not the pause above ran, so the pause-and-select step happens only
            // the first time the free time ends.
            freeTimeLimited = true;
        }

        @Override
        public void onVisibilityChange(View controller, boolean visibility) {

        }

        @Override
        public boolean onHidePanel(View controller) {
            isSwitchingScreen = true;
            if (isAdded()) {
                // No ad is shown while the core reports status 4.
                if (getVideoPlayerView().getCorePlayer().getCurrentStatus() != 4) {
                    MaxAdsManager.getInstance().showPlayPauseAd(getActivity(), getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
                }
            }

            return false;
        }

        @Override
        public boolean onDoubleTap(View controller) {

            return false;
        }

        @Override
        public boolean onFocusChange(View controller, boolean toIndex) {
            // toIndex true posts ControlsEvent(4) and false posts ControlsEvent(1); the base
            // handler runs afterwards in both cases.
            if (toIndex) {
                EventBus.getDefault().post(new ControlsEvent(4));
            } else {
                EventBus.getDefault().post(new ControlsEvent(1));
            }
            return super.onFocusChange(controller, toIndex);
        }

        @Override
        public boolean onTouchDown(View controller) {
            isSwitchingScreen = false;
            return super.onTouchDown(controller);
        }

        @Override
        public void onProgress(float percent) {
            super.onProgress(percent);
            if (playerView == null) return;
            try {
                // Keeps the episode's current time in step with the player, so code reading
                // curTime later sees the live position.
                if (currentVideo != null && playerView.getPlayerAdapter() != null) {
                    currentVideo.setCurTime(playerView.getPlayerAdapter().getCurrentPlayPosition());
                }

                // With a tail skip set, the end check uses the remaining time instead of the
                // progress ratio. The ratio check below fires only once the position is above
                // zero.
                if (PlayerSettings.getInstance().getTailSkipSeconds() > 0) {
                    long currentPos = playerView.getPlayerAdapter().getCurrentPlayPosition();
                    long tailSkip = PlayerSettings.getInstance().getTailSkipSeconds();
                    long duration = playerView.getPlayerAdapter().getCurrentPlayDuration();
                    // Ends the episode once the remaining time falls inside the tail-skip window,
                    // and the next one plays (showEpisodeTip). Example: tail skip 120, duration
                    // 2700, so the next episode plays from position 2580 on.
                    if (currentPos + tailSkip >= duration) {
                        playerView.stop();
                        showEpisodeTip("\u6b63\u5728\u4e3a\u60a8\u8df3\u8fc7\u7247\u5c3e\uff0c\u5f00\u59cb\u4e0b\u4e00\u96c6");
                    }
                } else if (playerView.getPlayerAdapter().getCurrentPlayPosition() > 0 && percent >= 0.9995f) {
                    // the end: the player reports progress 1 when the video completes
                    playerView.stop();
                    showEpisodeTip("\u5f00\u59cb\u64ad\u653e\u4e0b\u4e00\u96c6");
                }
            } catch (Exception e) {
            }
        }
    };
    /**
     * Flag from the local drama loader. When it is false, needUpdateMovieInfo always asks for a
     * full rebind.
     */
    private boolean sameSourcesLoaded;
    /**
     * Set when the player reports status 3 and cleared in onStop. saveRecord uses it to keep the
     * recorded position when playback of the same path never got that far.
     */
    private boolean hasStarted;
    /**
     * Last value pushed to the free-tips visibility. onPlayerStatusChanged uses it to react only
     * when status 4 starts or stops.
     */
    private boolean lastControllerVisible = false;

    @Override
    protected void initPlayerView() {
        // Builds every detail view once. Many methods read detailViews without a null check, so
        // this must have run before them.
        detailViews = new DetailViewHolder(this, getRootView());
        detailViews.contentState.setProgressFadeOutEnable(true);
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onPlayerReset() {
        super.onPlayerReset();
        applySkin();
    }

    private void applySkin() {
        // Nothing to reskin until initPlayerView has built the holder.
        if (detailViews == null) {
            return;
        }
        detailViews.episodeListLayout.resetAdapter();
        detailViews.hostLayout.applySkin2();
        detailViews.commentPager.refreshTabColors();
        detailViews.sourceAdapter.notifyDataSetChanged();
        detailViews.danmuCommentView.refreshSkin();
        // The loading layout inside the progress view and the content state get the same gradient
        // skin resources.
        RelativeLayout progressLayout = (RelativeLayout) detailViews.contentState.getProgressLayout().findViewById(R.id.player_detail_loading_layout);
        ResourceUtils.applyGradientSkin(progressLayout, R.id.skin_detail_page_bg_gradient_switch, R.color.skin_detail_page_bg_color, R.id.skin_detail_page_bg_gradient_direction, R.color.skin_detail_page_bg_gradient_start, R.color.skin_detail_page_bg_gradient_end);
        ResourceUtils.applyGradientSkin(detailViews.contentState, R.id.skin_detail_page_bg_gradient_switch, R.color.skin_detail_page_bg_color, R.id.skin_detail_page_bg_gradient_direction, R.color.skin_detail_page_bg_gradient_start, R.color.skin_detail_page_bg_gradient_end);

    }

    @Override
    public void onPlayerStatusChanged(int status, Object extra) {
        if (playerView == null) {
            return;
        }
        boolean completed = true;
        // hasStarted tells saveRecord that real playback happened for this path.
        if (status == 3) {
            hasStarted = true;
        }
        // A status of -1 reports the current episode as a source error.
        if (status == -1) {
            AnalyticsReporter.INSTANCE.reportSourceError(currentVideo);
        }
        Logger.d("onPlayerStatusChanged status=" + status);
        // This runs only when the status crosses into or out of 4 and the cast overlay is hidden.
        // completed ends up equal to status == 4, is stored, and drives the free-tips card.
        // Example: the last value is false and status 4 arrives, so the tips show; then status 3
        // arrives, completed becomes false and the tips hide; a second status 3 changes nothing.
        if (!playerView.isDlnaVisible() && lastControllerVisible != (status == 4)) {
            if (status != 4) {
                completed = false;
            }
            lastControllerVisible = completed;
            PlayerExtraView.setFreeTipsVisible(extraView, completed);
        }
    }

    @Override
    public void onPlayRetry() {
        // If parsing fails again, the core is prepared after 2000 ms instead of at once (see
        // loadVideoPlayUrl).
        if (currentVideo != null) {
            loadVideoPlayUrl(currentVideo, 2000L);
        }
    }

    @Override
    public void releaseViews() {
        // Resets the three bottom drawers held by the view holder.
        detailViews.detailDrawer.reset();
        detailViews.commentDrawer.reset();
        detailViews.moreEpisodeDrawer.reset();
    }

    @Override
    public void onVisibleChanged() {
        super.onVisibleChanged();
        getVideoPlayerView().getPlayerAdapter().refreshOrientation();
    }

    @Override
    public void applyScreenType(int videoType, ScreenType screenType) {
        if (playerView == null) {
            return;
        }

        // Only video type 4 swaps in a custom controller. Each controller is created on first use
        // and reused afterwards. Every type still goes through setupController.
        if (videoType == 4) {
            if (screenType == ScreenType.FULL_SCREEN_LANDSCAPE) {
                if (landscapeController == null) {
                    landscapeController = new PlayerControllerLayoutForLandscape(getContext());
                }
                // Landscape also reapplies the aspect ratio stored in player settings.
                playerView.getPlayer().toggleAspectRatio(PlayerSettings.getInstance().getAspectRatio());
                playerView.setCustomController(landscapeController);
            }
            else if (screenType == ScreenType.FULL_SCREEN_PORTRAIT) {
                if (portraitController == null) {
                    portraitController = new PlayerControllerLayoutForPortrait(getContext());
                }
                playerView.setCustomController(portraitController);
            }
        }

        playerView.setupController(videoType);
    }

    @Override
    public DramaVideosBean getCurrentVideo() {
        return currentVideo;
    }

    public void updateVideoName(DramaBean drama, DramaVideosBean video) {
        Log.e(TAG, "updatVideoInfo:" + video);
        if (playerView==null){
            return;
        }
        // The same formatted name goes to the normal controller and to the player; nothing happens
        // when no player is attached.
        String name = DramaNameFormatter.formatName(drama, video);
        playerView.getNormalController().setVideoName(name);
        // the player keeps the name too: its cast button hands it to the renderer (PlayerAdapter.castVideo)
        playerView.setVideoName(name);
        playerView.getNormalController().seekByGesture(0.0F, 0.0F, 0L);
    }

    @Override
    public BaseVideoPlayerView getVideoPlayerView() {
        // Returns null after onDestroy clears the field, so callers that chain calls on the result
        // rely on the player still being attached.
        @Nullable BaseVideoPlayerView playerView = this.playerView;
        return playerView;
    }

    @Override
    public boolean isCastingMovie() {
        DramaBean drama = this.currentDrama;
        // A drama counts as casting when its cateType2 is 24; no drama means false.
        boolean z = drama != null && drama.getCateType2() == 24;
        return z;
    }

    /**
     * Looks up each view of the detail page once and builds the two pagers. Views inside the
     * detail pager's header are found through that header, not through the root view.
     */
    static class DetailViewHolder {

        MovieDetailCardImpl detailCard;
        DrawerView detailDrawer;
        FrameLayout drawerLayout;
        StatefulLayout contentState;

        DrawerView commentDrawer;
        CommentDetailLayout commentDetailLayout;
        DanmuCommentView danmuCommentView;

        MovieHostLayout hostLayout;

        DrawerView moreEpisodeDrawer;
        MoreEpisodeCardImpl moreEpisodeCard;

        MovieDetailPager detailPager;
        MovieCommentPager commentPager;

        MovieInfoCardImpl movieInfoCard;
        MovieExtraCardImpl movieExtraCard;
        MovieTagsCardImpl movieTagsCard;
        EpisodeListLayout episodeListLayout;

        RecyclerView sourceRecyclerView;
        PlayerSourceListAdapter sourceAdapter;

        DetailViewHolder(BaseFragment fragment, View rootView) {
            detailCard = rootView.findViewById(R.id.movie_detail_card);

            detailDrawer = rootView.findViewById(R.id.drawer_view);
            drawerLayout = rootView.findViewById(R.id.layout_drawer);
            contentState = rootView.findViewById(R.id.layout_content_state);

            commentDrawer = rootView.findViewById(R.id.drawer_comment_view);
            commentDetailLayout = rootView.findViewById(R.id.comment_detail_layout);
            danmuCommentView = rootView.findViewById(R.id.danmu_comment_view);

            hostLayout = rootView.findViewById(R.id.movie_host_layout);

            moreEpisodeDrawer = rootView.findViewById(R.id.drawer_more_episode);
            moreEpisodeCard = rootView.findViewById(R.id.more_episode_card);


            // The detail and comment pagers are created in code here, not found in the root
            // layout.
            detailPager = new MovieDetailPager(fragment.getContext());
            commentPager = new MovieCommentPager(fragment.getContext());

            movieInfoCard = detailPager.getHeaderLayout().findViewById(R.id.movie_info_card);
            movieExtraCard = detailPager.getHeaderLayout().findViewById(R.id.movie_extra_card);
            episodeListLayout = detailPager.getHeaderLayout().findViewById(R.id.movie_episode_card);
            movieTagsCard = detailPager.getHeaderLayout().findViewById(R.id.movie_tag_card);

            sourceRecyclerView = detailPager.getHeaderLayout().findViewById(R.id.source_recycler_view);
            // The source list scrolls horizontally.
            LinearLayoutManager layoutManager = new LinearLayoutManager(fragment.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            sourceRecyclerView.setLayoutManager(layoutManager);
            sourceAdapter = new PlayerSourceListAdapter(fragment.getContext());
            sourceRecyclerView.setAdapter(sourceAdapter);
            detailPager.setPagerTag(new PagerTag("\u89c6\u9891", 0));
            commentPager.setPagerTag(new PagerTag("\u8bc4\u8bba", 0));

            commentPager.setHostLayout(hostLayout);

            List pagers = new ArrayList<>();
            pagers.add(detailPager);
            pagers.add(commentPager);

            // The pager list reaches the host layout in a later main-thread message posted on the
            // root view, not inside the constructor.
            rootView.post(() -> {
                setPagers(pagers);
            });
        }

        private void setPagers(List fragments) {
            hostLayout.setFragments(fragments);
        }
    }

    private DetailViewHolder detailViews;

    @Override
    public void loadMovieById(int videoId, String coverUrl) {
        this.movieId = videoId;
        this.coverUrl = coverUrl;

        // The progress state stays up until showDetail shows the content, or until
        // onLoadDetailFailed does so for a drama with more than one episode.
        detailViews.contentState.showProgress();
        // The local read runs on a new thread. The same runnable is kept in fetchTask so that
        // onPause can hand it to ThreadManager.
        new Thread(fetchTask = () -> {
            loadLocalDrama(videoId);
        }).start();

        // The header is bound with a card item whose position holds the drama id.
        CardItemData itemData = new CardItemData();
        itemData.setPosition(videoId);
        detailViews.detailPager.bindHeaderItem(itemData);
    }

    /**
     * DramaParser calls back with the stored drama, the recorded episode and the same-source flag.
     * The static bridge below forwards them to handleLocalDrama.
     */
    private void loadLocalDrama(int id) {
        DramaParser.loadDrama(id, (drama, videosBean, sameSource) -> onDramaLoaded(this, id, drama, videosBean, sameSource));
    }

    /**
     * Adapter whose VoidResult return type fits the loader's callback; it always returns null.
     */
    public static VoidResult onDramaLoaded(PlayerDetailFragment fragment, int id, DramaBean result,
            DramaVideosBean videosBean, Boolean sameSourceLoaded) {
        fragment.handleLocalDrama(id, result, videosBean, sameSourceLoaded);
        return null;
    }

    private VoidResult handleLocalDrama(int id, DramaBean result, @Nullable DramaVideosBean videosBean, Boolean sameSourceLoaded) {
        DramaBean drama = null;
        // The record position is read from the field movieId and the recorded episode's path,
        // before the drama is prepared.
        if (videosBean != null) {
            savedPosition = VideoRecordHelper.getSeekPosition(movieId, videosBean.getPath());
        }

        // Stored for needUpdateMovieInfo to read later.
        sameSourcesLoaded = sameSourceLoaded;
        if (result != null) {
            // Prepared without re-parsing sources. prepareDrama also fills currentVideo from the
            // watch record if it is still unset.
            drama = prepareDrama(result, false);
            if (drama.getVideoSourceData() != null) {
                for (VideoSourceData item : drama.getVideoSourceData()) {
                    AdLog.d(TAG, "\u672c\u5730\u6e90=" + item.getSourceName());
                }
            }
        }

        DramaBean finalDrama = drama;
        // The UI work, including the detail request, moves to the main thread.
        MainHandler.getInstance().runOrPost(() -> {
            loadMovie(videosBean, finalDrama, id);
        });
        return null;
    }

    private void loadMovie(DramaVideosBean videos, DramaBean result, int id) {

        // Kept for saveRecord even when it is null.
        lastVideo = videos;
        Log.d(TAG, "loadMovie mDramaBean = " + result);
        if (result != null) {
            // The local episode is shown first only when it has a path and a source other than the
            // escaped name compared here; otherwise the detail request starts playback itself with
            // autoPlay true. Example: a recorded episode with a path and any other source is bound
            // locally first, and the detail is then requested with autoPlay false.
            if (videos == null || TextUtils.isEmpty(videos.getPath()) || "\u672a\u77e5\u6e90".equals(videos.getSource())) {
                requestDetail(id, true);
            } else {
                updateMovieInfoBeforeLoad(result, videos, true);
                requestDetail(id, false);
            }

        } else {
            requestDetail(id, true);
        }
    }


    private static void fixEmptyVideoPath(DramaVideosBean bean) {
        if (TextUtils.isEmpty(bean.getPath())) {
            bean.setPath("http://");
        }
    }

    /**
     * The same rule, applied to the download list.
     */
    private static void fixEmptyDownloadPath(DramaVideosBean bean) {
        if (TextUtils.isEmpty(bean.getPath())) {
            bean.setPath("http://");
        }
    }

    private void showDetail(DramaBean result, boolean autoPlay) {
        try {
            // An episode chosen earlier, from the record or by the user, is kept; otherwise
            // EpisodePicker picks one from the video list.
            if (currentVideo == null) {
                currentVideo = EpisodePicker.pickPlayableVideo(result.getVideos());
            }
            updateMovieInfoBeforeLoad(result, currentVideo, autoPlay);
            detailViews.contentState.showContent();
        } catch (Throwable e) {
            // Any throwable from picking or binding falls back to onLoadDetailFailed.
            onLoadDetailFailed();
        }

    }

    private void onLoadDetailFailed() {
        // When more than one episode is already loaded, the content is shown. Otherwise, on the
        // main thread, the retry button is rewired to reload the whole drama through loadMovieById
        // with the same id and cover.
        if (currentDrama != null && currentDrama.getVideos() != null && currentDrama.getVideos().size() > 1) {
            detailViews.contentState.showContent();
        } else {
            MainHandler.getInstance().runOrPost(new Runnable() {
                @Override
                public void run() {
                    // The state layout's retry listener is set to null before the button gets its
                    // own click handler.
                    detailViews.contentState.setRetryListener(null);
                    View retryButton = detailViews.contentState.findViewById(R.id.btn_retry);
                    retryButton.setOnClickListener(view -> {
                        onRetryClick(view);
                    });
                }

                private void onRetryClick(View v) {
                    loadMovieById(movieId, coverUrl);
                }
            });

        }

    }

    private void onDetailLoaded(DramaBean result, boolean autoPlay) {
        if (result == null) return;

        if (result.getVideoSourceData() != null) {
            for (VideoSourceData item : result.getVideoSourceData()) {
                AdLog.d(TAG, "\u63a5\u53e3\u83b7\u53d6\u6e90=" + item.getSourceName());
            }
        }

        // The fresh drama is cached under its id before the UI is updated on the main thread.
        UserManager.getInstance().cacheDrama(result.getId(), result, true);
        MainHandler.getInstance().runOrPost(() -> {
            showDetail(result, autoPlay);
        });
    }

    private DramaBean prepareDrama(DramaBean result, boolean needParseSource) {
        try {
            // Sources are parsed here only for network results; the local path passes false.
            if (needParseSource) result.parseVideoSource();
            // The episode is picked from the watch record only when nothing is selected yet.
            if (currentVideo == null) {
                currentVideo = DramaParser.findVideo(result, VideoRecordHelper.getRecord(result.getId()));
            }
            // Point episodes that are already downloaded to their local files
            List<DownloadEntity> completedEntityList = AriaDownloadHandler.getInstance().getCompletedEntities();
            if (completedEntityList != null && !completedEntityList.isEmpty()) {
                for (DownloadEntity model : completedEntityList) {
                    // Each completed download stores a drama as JSON. Only its first video is
                    // compared, by path, with this drama's episodes. Example: if that path equals
                    // episode 3's path, episode 3 is marked as downloaded and repointed to the
                    // local file.
                    DramaBean dramaItem = JsonHelper.getInstance().fromJson(model.getStr(), DramaBean.class);
                    DramaVideosBean dramaVideosBean = dramaItem.getVideos().get(0);
                    for (DramaVideosBean episode : result.getVideos()) {
                        if (dramaVideosBean.getPath().equals(episode.getPath())) {
                            episode.setHasDownload(true);
                            episode.setPath(model.getFilePath());
                            // At most one episode is matched per download.
                            break;
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Errors in the download scan are printed, and the tree parse and path fill below
            // still run.
            e.printStackTrace();
        }

        result.parseVideoTree();
        fillEmptyPaths(result);

        return result;
    }

    private void fillEmptyPaths(DramaBean result) {
        ListUtils.forEach(result.getVideos(), item -> fixEmptyVideoPath(item));
        ListUtils.forEach(result.getDownloads(), item -> fixEmptyDownloadPath(item));
    }

    @Override
    public void onEnterPage() {
        super.onEnterPage();
        // The scroll to the current episode waits 100 ms after the page is entered, then runs on
        // the main thread.
        MainHandler.getInstance().postDelayed(() -> {
            postScrollEpisode();
        }, 100L);
    }

    private void postScrollEpisode() {
        MainHandler.getInstance().runOrPost(() -> {
            scrollEpisodeToCurrent();
        });
    }

    private void scrollEpisodeToCurrent() {
        // Tolerates being called before the views exist.
        if (detailViews != null && detailViews.episodeListLayout != null) {
            detailViews.episodeListLayout.scrollToCurrent();
        }
    }

    private void updateMovieInfoBeforeLoad(DramaBean drama, DramaVideosBean videosBean, boolean autoPlay) {
        try {
            if (drama == null) {
                Log.d(TAG, "updateMovieInfoBeforeLoad Bean = null");
                return;
            }

            if (videosBean == null) {
                Log.d(TAG, "updateMovieInfoBeforeLoad videosBean = null");
                return;
            }

            // The comparison must run before currentDrama is replaced below. A full rebind happens
            // when the sources differ; otherwise only the info card and the extra card are
            // rebound.
            if (needUpdateMovieInfo(currentDrama, drama)) {
                updateMovieInfo(drama, videosBean);
            } else {
                detailViews.movieInfoCard.bindDrama(drama);
                // the fresh detail carries the logged-in user's favourite state
                detailViews.movieExtraCard.setDramaBean(drama);
            }

            // Reached only when binding did not throw. An empty episode list throws in
            // updateMovieInfo, so currentDrama and currentVideo keep their old values and nothing
            // plays.
            currentDrama = drama;
            currentVideo = videosBean;

            // The title's free preview (its ConfigDrama.freeTime, in seconds); none without a config
            ConfigDrama configDrama = drama.getConfigDrama();
            if (playerView != null) playerView.setFreeTime(configDrama != null && configDrama.getFreeTime() > 0 ? configDrama.getFreeTime() : -1L);

            // Sources are parsed again after binding.
            drama.parseVideoSource();

            // The more-episodes card is rebound from the currentDrama just stored.
            detailViews.moreEpisodeCard.bindData(new CardItemData(currentDrama));
            // A downloaded episode plays its local file regardless of autoPlay; a remote one is
            // parsed only when autoPlay is true and no local address is playing (startLocalPlay).
            if (videosBean.isHasDownload()) {
                playDownloadedVideo(videosBean);
            } else {
                if (autoPlay && TextUtils.isEmpty(localPlayUrl)) {
                    loadVideo(videosBean);
                } else if (!TextUtils.isEmpty(localPlayUrl) && playerView != null) {
                    // the local file plays under the title's name (shown, and handed on by the cast button)
                    playerView.setVideoName(DramaNameFormatter.formatName(drama, videosBean));
                }
            }

        } catch (Throwable e) {
            // Each failure, including the BaseException for a drama without episodes, is only
            // logged.
            Log.e(TAG, " update movie info before load e = " + e.toString());
        }
    }

    private boolean needUpdateMovieInfo(DramaBean old, DramaBean newValue) {

        // With no drama shown yet, a full bind is always needed; a null new drama never triggers
        // one.
        if (old == null) {
            return true;
        } else if (newValue == null) {
            return false;
        }

        // A full rebind is needed when: the loader did not report the same sources, the new drama
        // has no sources, the source counts differ, or the first sources hold different numbers of
        // episodes. Example: two sources each, with first-source lists of 10 and 12 episodes,
        // gives true. Any exception, such as a null list, also answers true.
        try {
            int count = newValue.getVideoSourceData().size();
            boolean needUpdate = !sameSourcesLoaded || count <= 0 || old.getVideoSourceData().size() != count
                    || newValue.getVideoSourceData().get(0).getVideoList().size() != old.getVideoSourceData().get(0).getVideoList().size();

            return needUpdate;

        } catch (Exception e) {
            return true;
        }

    }

    private void updateMovieInfo(DramaBean drama, DramaVideosBean videosBean) throws BaseException {
        // The source adapter is set first because its selected index and source drive the scroll,
        // the episode list and the description below.
        detailViews.sourceAdapter.setDrama(drama);
        detailViews.sourceAdapter.setVideoBean(videosBean);

        int sourceIndex = detailViews.sourceAdapter.getSelectedIndex();
        try {
            // Scrolls so the selected source sits two places in. Any exception from the scroll is
            // printed and binding goes on.
            detailViews.sourceRecyclerView.scrollToPosition(sourceIndex - 2);
        } catch (Exception se) {
            se.printStackTrace();
        }

        detailViews.detailCard.bindData(new CardItemData(drama));

        detailViews.movieInfoCard.bindData(new CardItemData(drama));

        detailViews.movieInfoCard.setVideoPath(videosBean);

        // the favourite, share, cast and download buttons act on this title and episode
        detailViews.movieExtraCard.bindData(new CardItemData(drama));
        detailViews.movieExtraCard.setCurrentVideo(videosBean);

        VideoSourceData videoSourceData = detailViews.sourceAdapter.getSelectedSource();

        // The episode list shows the selected source's episodes and highlights the given one. The
        // description text is updated only when a source is selected.
        detailViews.episodeListLayout.setDrama(drama, sourceIndex);
        detailViews.episodeListLayout.setVideoItemSelect(videosBean);
        if (videoSourceData != null) {
            detailViews.episodeListLayout.updateDescText(videoSourceData.getEpisodeCount(), drama);
        }

        detailViews.movieTagsCard.bindData(new CardItemData(drama));

        detailViews.commentPager.setData(drama, videosBean);

        // Checked after all cards are bound, so they show the drama even when it has no episodes.
        // The exception skips the feedback button and the final scroll.
        if (drama.getVideos() == null || drama.getVideos().isEmpty()) {
            throw new BaseException("\u8be5\u5f71\u7247\u6682\u65e0\u64ad\u653e\u5730\u5740!");
        }

        feedbackButton.setDramaInfo(drama.getId(), drama.getName());

        detailViews.episodeListLayout.scrollToCurrent();
    }

    /**
     * Plays an episode that has already been downloaded.
     */
    private void playDownloadedVideo(DramaVideosBean videos) {
        if (playerView == null || videos == null) return;
        try {
            // The stored speed is reapplied before a new video starts; failures are ignored.
            float speed = PlayerSettings.getInstance().getPlaySpeed();
            getVideoPlayerView().getPlayerAdapter().applyPlaySpeed(speed);
        } catch (Exception e) {
        }


        // setupDanmu also makes videos the currentVideo, which the playUrl call below reads.
        setupDanmu(videos);

        PlayerExtraView.setFreeTipsVisible(extraView, false);
        // Playback pauses before the listener and the address are swapped.
        playerView.pause();

        // Replaces the player listener so that a url change reported by the player calls
        // onPlayUrlReady.
        playerView.setPlayerListener(new PlayerListener() {
            @Override
            public void onUrlChanged(final String newUrl) {
                onPlayUrlReady();
            }
        });

        Log.d(TAG, "Video player setVideo videoId = " + currentDrama.getId());
        playerView.playUrl(currentVideo.getPath());

    }

    private void setupDanmu(DramaVideosBean videos) {
        currentVideo = videos;
        // The episode's time restarts at zero.
        videos.setCurTime(0);
        IDanmuManagerProvider provider = (IDanmuManagerProvider) PluginManager.getInstance()
                .findPlugin(IDanmuManagerProvider.class);
        // Without the danmu plugin, only currentVideo and its time change.
        if (provider != null) {
            DanmuConfig config = provider.getConfig();
            config.movieId = videos.getDramaId();
            config.movieKey = videos.getTitle();
            config.movieName = currentDrama.getName();
            config.movieEpisode = videos.getEpisode();
            // The config gets the same episode's paths from danmu-capable sources. Settings are
            // loaded after all fields are set, and then a placeholder event is posted.
            config.videoPathList = collectDanmuPaths(videos);
            config.loadSettings();
            EventBus.getDefault().post(new DanmuPlaceholder());
        }
    }

    /**
     * At an episode's end: the episode list plays the next one, with the tip; after the last one
     * playback stays stopped. Nothing happens while the page is hidden.
     */
    private void showEpisodeTip(String tip) {
        if (isPageInvisible()) {
            return;
        }
        // The toast shows only when the list actually moved to a next episode and is on screen.
        if (detailViews.episodeListLayout.selectNext() && detailViews.episodeListLayout.isShown()) {
            ToastHelper.showTextToast(tip);
        }
    }

    /**
     * Resumes playback once the play url is ready and restores the last position.
     */
    public void onPlayUrlReady() {

        if (playerView == null) {
            return;
        }

        String currPath = getCurrentPath();

        if (currentDrama != null) {
            AnalyticsReporter.INSTANCE.reportPlay("\u64ad\u653e\u4e8b\u4ef6", currentDrama.getName());
        }

        // savedPosition and seekPosition are both refreshed from the record for the current path.
        // A missing, negative record leaves seekPosition at 0 but keeps savedPosition negative,
        // which saveRecord checks.
        seekPosition = Math.max((savedPosition = VideoRecordHelper.getSeekPosition(movieId, currPath)), 0);

        // While the cast overlay is up, the address and position go to the cast plugin instead of
        // the local core.
        if (playerView.isDlnaVisible()) {
            ICastProvider castProvider = (ICastProvider) PluginManager.getInstance().findPlugin(ICastProvider.class);
            if (castProvider != null) {
                castProvider.play(playerView.getCurrentPlayUrl(), currentDrama.getName(), null);
                castProvider.seek(seekPosition, null);
            }
        } else {
            playerView.resumeCore();

            int skipHeadSeconds = PlayerSettings.getInstance().getHeadSkipSeconds();
            Log.e(TAG, "mCurrVideoSeek:" + seekPosition);
            Log.e(TAG, "skipHead:" + skipHeadSeconds);
            // A saved position wins only when it is past the head skip. Example with a head skip
            // of 90: saved 600 seeks to 600; saved 30 seeks to 90 and shows the skip toast. With
            // no head skip and no record, no seek happens.
            if (seekPosition > 0 && seekPosition > skipHeadSeconds) {
                // The formatter receives the position multiplied by 1000.
                ToastHelper.showTextToast("\u4e0a\u6b21\u64ad\u653e\u5230" + TimeFormatter2.formatTime(seekPosition * 1000));
                if (currentVideo != null) {
                    currentVideo.setCurTime(seekPosition);
                }
                playerView.seekTo(seekPosition);

            } else if (skipHeadSeconds > 0) {
                ToastHelper.showTextToast("\u5df2\u4e3a\u4f60\u8df3\u8fc7" + TimeFormatter2.formatDuration(skipHeadSeconds));
                if (currentVideo != null) {
                    currentVideo.setCurTime(skipHeadSeconds);
                }
                playerView.seekTo(skipHeadSeconds);
            }

        }
    }

    public void preparePlayerUi() {

        if (playerView == null) {
            return;
        }

        // Needs currentDrama and currentVideo to be set; loadVideoPlayUrl assigns currentVideo
        // before calling this.
        updateVideoName(currentDrama, currentVideo);

        updateControllerMovieInfo();

        // Player settings receive the drama id and the source before playback.
        PlayerSettings.getInstance().setDramaId("" + currentDrama.getId());
        PlayerSettings.getInstance().setSourceInfo(currentVideo.getSourceCn(), currentVideo.getSource());
        // The controller is reset to show loading and the cover until the new video starts.
        playerView.getController().setScreenMode(false, 0);
        playerView.getController().setLoadingVisibility(true);
        playerView.getController().setPlayerCoverVisibility(true);
        updateCoverBackground();

        playerView.getController().resetState();

    }

    private void updateControllerMovieInfo() {
        Log.e(TAG, "updateControllerMovieInfo:" + currentVideo);
        // Each full-screen controller exists only after applyScreenType has created it, so either
        // may still be null.
        if (landscapeController != null) {
            landscapeController.bindDrama(currentDrama, currentVideo);
            landscapeController.seekByGesture(0.0F, 0.0F, 0L);
        }
        if (portraitController != null) {
            portraitController.bindDrama(currentDrama, currentVideo);
            portraitController.seekByGesture(0.0F, 0.0F, 0L);
        }
    }

    private void bindControllerButtons() {
        // Runs from setupPlayer and after every screen change, so these fields and click handlers
        // are looked up again in the player view each time.
        feedbackButton = playerView.findViewById(R.id.feed_back_btn);
        changeSourceButton = playerView.findViewById(R.id.btn_change_source);
        retryButton = playerView.findViewById(R.id.btn_retry);
        playerView.findViewById(R.id.btn_change_play_core).setOnClickListener(view -> {
            onChangeCoreClick(view);
        });
        retryButton.setOnClickListener(view -> onPlayRetryClick(view));
        changeSourceButton.setOnClickListener(view -> onChangeSourceClick(view));
    }

    private void updateCoverBackground() {
        // The cover from loadMovieById comes first; the drama's thumbnail is the fallback. With
        // neither, no cover is shown.
        String coverUrl = this.coverUrl;
        if (TextUtils.isEmpty(coverUrl) && currentDrama != null && currentDrama.getCoverImage() != null) {
            coverUrl = currentDrama.getCoverImage().getThumbnailPath();
        }
        Log.d(TAG, "updateCoverBackground:  coverUrl=" + coverUrl);
        if (playerView != null && !TextUtils.isEmpty(coverUrl)) {
            playerView.getNormalController().showCoverImage(coverUrl);
        }
    }

    private void onChangeCoreClick(View view) {
        PlayerCoreSelectorDialog selector = new PlayerCoreSelectorDialog(requireContext());
        selector.setPlayerView(playerView);
        selector.show();
    }

    private void onPlayRetryClick(View view) {
        // Retry notifies the player's listener and reports the drama name.
        playerView.notifyListener();
        AnalyticsReporter.INSTANCE.reportPlay("\u64ad\u653e\u91cd\u8bd5", currentDrama.getName());
    }

    private void onChangeSourceClick(View view) {
        if (getContext() != null) {
            // A pick in the selector goes through onSourceSelected as a CountEvent.
            DramaSourceSelectorDialog selector = new DramaSourceSelectorDialog(getContext());
            selector.setData(currentDrama, currentVideo);
            selector.setOnItemSelectListener(item -> {
                onSourceSelected(item);
            });
            selector.show();
        }
        // The change-source action is reported even when no context was available to show the
        // selector.
        AnalyticsReporter.INSTANCE.reportPlay("\u6362\u64ad\u653e\u6e90", currentDrama.getName());
    }

    private void preparePlayerCore() {
        playerView.prepareCore();
    }

    /**
     * Only one detail request is live at a time: a new request, or a finishing activity, cancels
     * the stored one.
     */
    private Subscription detailSubscription;

    private void requestDetail(int movieId, boolean autoPlay) {

        if (detailSubscription != null) {
            detailSubscription.cancel();
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(movieId));

        // The detail response passes the shared API result transformer before it reaches onData.
        ObroToRequest.getInstance().getDetail(params)

                .compose(RxTransformers.apiResultTransformer())
                .subscribe(new BaseSubscriber<ApiResultProto.ApiResult>() {
                    @Override
                    public boolean handleThrowable(Throwable e) {
                        e.printStackTrace();
                        onLoadDetailFailed();
                        return super.handleThrowable(e);
                    }

                    @Override
                    public void onData(ApiResultProto.ApiResult result) throws Throwable {
                        // A null result is turned into a BaseException thrown from onData.
                        if (result == null) {
                            throw new BaseException("\u83b7\u53d6\u5f71\u7247\u8be6\u60c5\u51fa\u9519\uff01");
                        } else {
                            if (HttpUtils.isSuccessCode((int) result.getCode())) {
                                // Parsed and prepared with source parsing on. onDetailLoaded moves
                                // the UI part to the main thread.
                                DramaBean dramaBean = DramaParser.parseDrama(result.getData());
                                dramaBean = prepareDrama(dramaBean, true);

                                onDetailLoaded(dramaBean, autoPlay);

                                // Flags the detail header cache for the field movieId. It is named
                                // explicitly because the parameter shadows it.
                                PrefsStore.setDetailCacheHeaderEnabled(PlayerDetailFragment.this.movieId, true);

                            } else {
                                onLoadDetailFailed();
                                // Code 500 gets a fixed resource message; other failures show the
                                // server's message when it has one.
                                if (result.getCode() == 500L) {
                                    MainHandler.getInstance().runOrPost(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastHelper.showResourceToast(R.string.error_get_detail);
                                        }
                                    });

                                } else {
                                    if (!TextUtils.isEmpty(result.getMsg())) {
                                        ToastHelper.showTextToast(result.getMsg());
                                    }

                                }
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Subscription subscription) {
                        super.onSubscribe(subscription);
                        detailSubscription = subscription;
                    }
                });
    }

    private String getCurrentPath() {
        // Returns an empty string when no episode is selected, and saveRecord then skips saving.
        String currPath = currentVideo != null ? currentVideo.getPath() : "";
        return currPath;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (playerView != null) {
            playerView.pause();
        }
        // The record is saved after pausing; hasStarted is cleared afterwards so the next start
        // counts anew.
        saveRecord();
        hasStarted = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playerView != null) {
            playerView.pause();
        }
        // Pending requests and the loader task are cancelled only when the activity is finishing,
        // not on every pause.
        if (getActivity() != null && getActivity().isFinishing()) {
            if (detailSubscription != null) {
                detailSubscription.cancel();
            }
            if (playUrlSubscription != null) {
                playUrlSubscription.cancel();
            }
            if (fetchTask != null) {
                ThreadManager.getInstance().remove2(fetchTask);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Nothing resumes while the free-time card is showing.
        if (extraView.views.tipsFreeCard.getVisibility() == View.GONE) {
            // A user who paused or hid the panel stays paused.
            if (!isSwitchingScreen) {
                if (playerView != null) {
                    playerView.resume();
                }
            }

            // Share results are checked on resume, which can lift the free-time limit.
            ShareResultDialog.notifyShared(getActivity());
            checkShareResult();
        }
    }

    private void checkShareResult() {
        if (playerView == null) {
            return;
        }

        if (freeTimeLimited) {
            // Sharing lifts the free time limit
            if (ActivityShare.takeSharePending()) {
                playerView.setFreeTime(-1L);
                PlayerExtraView.selectEpisode(extraView, 2, currentDrama);
                ToastHelper.showTextToast("\u60a8\u53ef\u4ee5\u7ee7\u7eed\u89c2\u770b\u5566");
                DramaShareRecord.markShared(currentDrama);
                freeTimeLimited = false;
            } else {
                // Without a pending share, the limited episode stays paused.
                playerView.pause();
            }
        }
    }

    private void saveRecord() {
        Logger.d(TAG, "saveRecord ...1 ");
        String curPath = getCurrentPath();
        CoreVideoPlayer player = playerView.getPlayer();
        // Needs a player, a drama and a current path.
        if (player == null || currentDrama == null || TextUtils.isEmpty(curPath)) {
            return;
        }
        Logger.d(TAG, "saveRecord ...2 ");

        // The drama's history entry is refreshed only if one already exists.
        if (DramaRecordHelper.getDrama(currentDrama.getId()) != null) {
            DramaRecordHelper.saveDrama(currentDrama, curPath, 0.0F, 0.0F);
        }

        long playPos = player.getCurrentPosition();

        if (lastVideo != null) {
            Logger.d(TAG, "saveRecord ...3 ");

            Logger.d(TAG, "path1=" + lastVideo.getPath());
            Logger.d(TAG, "path2=" + curPath);

            Logger.d(TAG, "time1=" + savedPosition);
            Logger.d(TAG, "time2=" + playPos);

            // When a local episode was loaded, a negative saved position stops the save entirely.
            if (savedPosition < 0) {
                Logger.d(TAG, "saveRecord error return ...");
                return;
            }

            Logger.d(TAG, "saveRecord ...4 ");
            // For the same episode as the local record, where playback never reached status 3, the
            // larger of the saved and current positions is kept. Example: saved 300 and player 0
            // gives 300, so leaving before the start keeps the old progress.
            if (lastVideo.getPath().equals(curPath)) {
                if (!hasStarted) {
                    playPos = Math.max(savedPosition, playPos);
                }
            }
        }
        Logger.d(TAG, "saveRecord ...\u64ad\u653e\u8fdb\u5ea6=" + playPos + "\u89c6\u9891\u603b\u8fdb\u5ea6=" + player.getDuration());
        // Saved asynchronously, together with the player's duration.
        VideoRecordHelper.saveRecordAsync(currentDrama, curPath, playPos, player.getDuration());
        Logger.d(TAG, "saveRecord ...\u4fdd\u5b58\u5386\u53f2\u8bb0\u5f55");
    }

    /**
     * Dialog picks are posted with origin 4. onPlayerSourceSelectedEvent then also updates the
     * source list and the more-episodes card.
     */
    private static void onSourceSelected(ListSelectorDialog.SelectorItem item) {
        EventBus.getDefault().post(new CountEvent(item.position, 4));
    }

    private void playNextEpisode() {
        DramaBean drama = currentDrama;
        if (drama != null && currentVideo != null) {
            List<DramaVideosBean> videos = drama.getVideos();
            if (videos != null) {
                for (int i = 0; i < videos.size(); i++) {
                    // The current episode is found with equals. The next one is posted as a
                    // VideosEvent with position 5, which onPlayerEpisodeSelectedEvent handles.
                    // Nothing is posted when the current episode is not in the list.
                    if (currentVideo.equals(videos.get(i))) {
                        i++;
                        // Wraps around to the first episode after the last one
                        DramaVideosBean next = i < videos.size() ? videos.get(i) : videos.get(0);
                        EventBus.getDefault().post(new VideosEvent(next, 5));
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onScreenTypeChanged(ScreenType screenType) {
        if (playerView == null) {
            return;
        }
        // The danmu input and both controllers' panels are closed before the layout changes.
        detailViews.danmuCommentView.hideInput();
        if (landscapeController != null) {
            landscapeController.resetPanels();
        }
        if (portraitController != null) {
            portraitController.resetPanels();
        }
        // Full-screen modes use video type 4 with a custom controller; the small portrait mode
        // uses type 0.
        if (screenType == ScreenType.FULL_SCREEN_LANDSCAPE) {
            applyScreenType(4, ScreenType.FULL_SCREEN_LANDSCAPE);
            updateControllerMovieInfo();
            if (extraView != null) {
                extraView.setBackButtonVisibly(false);
            }
        } else if (screenType == ScreenType.FULL_SCREEN_PORTRAIT) {
            applyScreenType(4, ScreenType.FULL_SCREEN_PORTRAIT);
            updateControllerMovieInfo();
            if (extraView != null) {
                extraView.setBackButtonVisibly(false);
            }
        } else if (screenType == ScreenType.MIN_SCREEN_PORTRAIT) {
            applyScreenType(0, ScreenType.MIN_SCREEN_PORTRAIT);
            if (extraView != null) {
                extraView.setBackButtonVisibly(true);
            }
        }
        // The buttons are rebound after every change.
        bindControllerButtons();
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public boolean onBackPressed() {
        // Back closes the top-most layer first: an image preview, then the first drawer that is
        // up, then full screen. False lets the caller handle back.
        if (PreviewImageView.PreviewImageHelper.isShowing()) {
            PreviewImageView.PreviewImageHelper.dismiss();
            return true;
        }
        if (detailViews.drawerLayout.getVisibility() == View.VISIBLE) {
            if (detailViews.detailDrawer.getState() == DrawerView.STATE.UP) {
                // The drawer container hides only when the slide-down finishes.
                detailViews.detailDrawer.slideDown(new ViewCallback() {
                    @Override
                    public void onBind(View view) {
                        detailViews.drawerLayout.setVisibility(View.GONE);
                    }
                });
                return true;
            } else if (detailViews.commentDrawer.getState() == DrawerView.STATE.UP) {
                detailViews.commentDrawer.slideDown(new ViewCallback() {
                    @Override
                    public void onBind(View view) {
                        detailViews.drawerLayout.setVisibility(View.GONE);
                    }
                });
                return true;
            } else if (detailViews.moreEpisodeDrawer.getState() == DrawerView.STATE.UP) {
                detailViews.moreEpisodeDrawer.slideDown(new ViewCallback() {
                    @Override
                    public void onBind(View view) {
                        detailViews.drawerLayout.setVisibility(View.GONE);
                    }
                });
                return true;
            }
        }
        BaseVideoPlayerView playerView = getVideoPlayerView();
        // Controller orientation 0 makes back leave full screen.
        if (playerView != null && playerView.getController().getOrientation() == 0) {
            getVideoPlayerView().getPlayerAdapter().exitFullScreen(null);
            return true;
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovieDetailEvent(LoadingEvent event) {
        // The detail, comment and more-episodes drawers share one container. It is shown before
        // each slide-up and hidden after each slide-down.
        if (event.enabled) {
            detailViews.drawerLayout.setVisibility(View.VISIBLE);
            detailViews.detailDrawer.slideUp(null);
        } else {
            detailViews.detailDrawer.slideDown(new ViewCallback() {
                @Override
                public void onBind(View view) {
                    detailViews.drawerLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentDetailEvent(DramaCommentEvent event) {
        if (event.success) {
            detailViews.drawerLayout.setVisibility(View.VISIBLE);
            // The comment is bound before the drawer slides up.
            detailViews.commentDetailLayout.bindComment(new CardItemData(event.comment));
            detailViews.commentDrawer.slideUp(null);
        } else {
            detailViews.commentDrawer.slideDown(new ViewCallback() {
                @Override
                public void onBind(View view) {
                    detailViews.drawerLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowPlayerMenuEvent(StateEvent event) {
        // Each menu state code opens a dialog or acts directly. Codes 0 and 1 log from
        // currentVideo, so it must be set. Codes not listed do nothing.
        switch (event.state) {
            case 1:
                Log.d(TAG, "\u5168\u5c4f\u64ad\u653e\u6e90\u5f39\u7a97=" + currentVideo.getSourceCn() + "--" + currentVideo.getTitleOld());
                EpisodeSourceMenuListDialog.show(getFragmentManager(), currentDrama, currentVideo);
                break;
            case 0:
                Log.d(TAG, "\u5168\u5c4f\u9009\u96c6\u5f39\u7a97=" + currentVideo.getSourceCn() + "--" + currentVideo.getTitleOld());
                EpisodeMenuListDialog.show(getFragmentManager(), currentDrama, currentVideo);
                break;
            case 4:
                showCastDialog();
                break;
            case 7:
                DanmuSettingDialog.show(getFragmentManager());
                break;
            case 2:
                PlaySpeedMenuDialog.show(getFragmentManager());
                break;
            case 5:
                playNextEpisode();
                break;
            case 6:
                SkipHeadTailMenuListDialog.show(getFragmentManager());
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerSourceSelectedEvent(CountEvent event) {

        // The episode list switches to the chosen source and returns the matching episode, or
        // null, which ends the handling.
        DramaVideosBean videosBean = detailViews.episodeListLayout.switchSource(event.count);
        if (videosBean == null) {
            return;
        }
        Log.d(TAG, "\u9762\u677f\u64ad\u653e\u6e90\u9009\u62e9\u4e8b\u4ef6=" + videosBean.getSourceCn() + "--" + videosBean.getTitleOld());
        switchVideo(videosBean);
        int position = event.getTotal();
        // Only origins 1, 3 and 4 sync the source list and the more-episodes card.
        if (position == 1 || position == 3 || position == 4) {
            detailViews.sourceAdapter.setVideoBean(videosBean);
            detailViews.moreEpisodeCard.setCurrentVideo(videosBean);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerEpisodeSelectedEvent(VideosEvent event) {
        DramaVideosBean videosBean = event.videos;
        if (videosBean == null) {
            return;
        }
        Log.d(TAG, "\u9762\u677f\u9009\u96c6\u9009\u62e9\u4e8b\u4ef6=" + videosBean.getSourceCn() + "--" + videosBean.getTitleOld());
        switchVideo(videosBean);
        int position = event.getPosition();
        // Origins 1 to 5 highlight the episode and scroll the list to it; other origins only
        // switch the video.
        if (position == 1 || position == 2 || position == 3 || position == 4 || position == 5) {
            detailViews.episodeListLayout.setVideoItemSelect(videosBean);
            detailViews.episodeListLayout.scrollToCurrent();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerSpeedSelectedEvent(ScoreEvent event) {

        // The speed goes to both the player and its adapter.
        getVideoPlayerView().getPlayer().setSpeed(event.score);
        getVideoPlayerView().getPlayerAdapter().applyPlaySpeed(event.score);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowDanmuInputViewEvent(ShowEvent event) {
        if (currentDrama != null && currentVideo != null) {
            // Opens the comment input for the current episode; its result updates the comment
            // pager's count.
            CommentInputDialog.showDramaInputDialog(getContext(), 1, currentVideo, currentDrama.getName(), (total, comment) -> onCommentSent(total, comment));
        }
    }

    private void onCommentSent(int total, Object object) {
        if (detailViews.commentPager != null) {
            detailViews.commentPager.handleResult(total);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInputDanmuEvent(BooleanHolder input) {
        // True resumes playback and false pauses it.
        if (input.value) {
            playerView.resume();
        } else {
            playerView.pause();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDLNAEvent(IntHolder upnp) {
        // Value 0 starts the cast view: local playback pauses, the free tips hide, and the cast
        // task is completed and reported. Value 2 hides the cast view. Other values do nothing.
        if (upnp.value == 0) {
            pausePlayer();
            PlayerExtraView.setFreeTipsVisible(extraView, false);
            getVideoPlayerView().setDlnaVisibility(true);
            TaskHelper.getInstance().completeTask(TaskHelper.TaskType.MOVIE_CAST);
            if (currentDrama != null) {
                AnalyticsReporter.INSTANCE.reportCast("\u6295\u5c4f", currentDrama.getName());
            }
        }

        if (upnp.value == 2) {
            getVideoPlayerView().setDlnaVisibility(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDramaDownloadEvent(DramaDownloadEvent event) {
        Context context = getContext();
        DramaBean drama = currentDrama;
        DramaVideosBean video = currentVideo;
        // Downloads the current episode by its current path; currentVideo must be set.
        DownloadHelper.download(context, drama, video, video.getPath());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoreEpisodeEvent(EnableEvent event) {
        if (event.enabled) {
            detailViews.drawerLayout.setVisibility(View.VISIBLE);
            // The card is rebound from the current drama each time it opens.
            detailViews.moreEpisodeCard.bindData(new CardItemData(currentDrama));
            detailViews.moreEpisodeCard.setSelectedVideo(getCurrentVideo());
            detailViews.moreEpisodeDrawer.slideUp(null);
        } else {
            detailViews.moreEpisodeDrawer.slideDown(new ViewCallback() {
                @Override
                public void onBind(View view) {
                    detailViews.drawerLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovieFreeEvent(MovieFreeEvent event) {
        // Type 3 lifts the free-time limit the same way a pending share does in checkShareResult,
        // and also resumes playback.
        if (event.type == 3) {
            playerView.setFreeTime(-1L);
            playerView.resume();
            PlayerExtraView.selectEpisode(extraView, 2, currentDrama);
            freeTimeLimited = false;
            DramaShareRecord.markShared(currentDrama);
            ToastHelper.showTextToast("\u60a8\u53ef\u4ee5\u7ee7\u7eed\u89c2\u770b\u5566");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowImagePreviewsEvent(KeywordEvent event) {
        // Needs a context that is an Activity.
        PreviewImageView.PreviewImageHelper.show((Activity) getContext(), event.keyword, detailViews.contentState);
    }

    @Override
    public void setupPlayer(MaxVideoPlayerView videoPlayerView) {
        playerView = videoPlayerView;

        // Only a saved landscape type is restored; any other value starts in small portrait.
        ScreenType screenType = ScreenType.MIN_SCREEN_PORTRAIT;
        int type = CacheManager.getInstance().getIntValue("SCREEN_TYPE", screenType.getType());
        if (type == ScreenType.FULL_SCREEN_LANDSCAPE.getType()) {
            screenType = ScreenType.FULL_SCREEN_LANDSCAPE;
        }
        AdLog.i(TAG, "setupPlayer mScreenType=" + screenType);
        // Type 0 swaps in no custom controller. This runs before the null check below;
        // applyScreenType itself returns early on a null player.
        applyScreenType(0, screenType);

        if (playerView != null) {

            // Buttons and listeners are attached only when a player was given.
            bindControllerButtons();

            playerView.setOnPlayerStatusListener(this);

            playerView.setOnControllerListener(controllerListener);

            playerView.setOnPlayerListener(this);
        }
    }

    @Override
    public void setExtraView(PlayerExtraView extraView) {
        // A null view is ignored, and the previous one is kept.
        if (extraView == null) {
            return;
        }
        this.extraView = extraView;
    }

    @Override
    public void setAutoPlayEnabled(boolean enabled) {
        autoPlayEnabled = enabled;
    }

    @Override
    public void setSeekPosition(int seekPosition) {
        this.seekPosition = seekPosition;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribers stay registered for the fragment's whole life and are unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy .... ");
        EventBus.getDefault().unregister(this);
        // Playback stops before the player is destroyed and cleared; the float player is closed as
        // well.
        stopPlayback();

        if (playerView != null) {
            playerView.destroy();
            playerView = null;
        }
        if (urlParseCallback != null) {
            urlParseCallback = null;
        }
        FloatPlayerHandler.getInstance().close();
        super.onDestroy();
    }

    public void pausePlayer() {
        if (playerView == null) {
            return;
        }
        playerView.pause();
    }

    public void stopPlayback() {
        if (playerView == null) {
            return;
        }
        pausePlayer();
        playerView.stop();
    }

    public void loadVideo(DramaVideosBean videosBean) {
        // No delay before the core is prepared again after a parse failure.
        loadVideoPlayUrl(videosBean, 0L);
    }

    private SubscriptionCallback urlParseCallback;
    private Subscription playUrlSubscription;

    protected void loadVideoPlayUrl(DramaVideosBean videosBean, final long delay) {
        if (videosBean == null) {
            return;
        }
        // A new request cancels the previous parse, so only the latest episode's result plays.
        if (playUrlSubscription != null) {
            playUrlSubscription.cancel();
        }
        // currentVideo must be set before preparePlayerUi and playParsedUrl read it.
        currentVideo = videosBean;

        urlParseCallback = null;
        preparePlayerUi();

        // The callback is kept in urlParseCallback and records its subscription so the next
        // request can cancel it.
        VideoParser.parseVideoPlayUrl(videosBean.getSource(), videosBean.getPath(), urlParseCallback = new SubscriptionCallback() {
            @Override
            public void onSubscribe(Subscription subscription) {
                playUrlSubscription = subscription;
            }

            @Override
            public void onSuccess(final DownloadItem item) {

                // A successful parse is moved to the main thread before the player is touched.
                MainHandler.getInstance().runOrPost(new Runnable() {
                    @Override
                    public void run() {
                        playParsedUrl(item);
                    }
                });
            }

            @Override
            public void onFailed() {
                if (playerView == null) {
                    return;
                }
                // On failure the core is prepared again after the given delay: 0 from loadVideo,
                // 2000 ms from onPlayRetry.
                playerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        preparePlayerCore();
                    }
                }, delay);
            }
        });

    }


    private void playParsedUrl(DownloadItem downloadItem) {
        if (playerView == null || currentVideo == null)
            return;
        try {
            float speed = PlayerSettings.getInstance().getPlaySpeed();
            getVideoPlayerView().getPlayerAdapter().applyPlaySpeed(speed);
        } catch (Exception e) {
        }


        // setupDanmu sets currentVideo to itself again and resets its time.
        setupDanmu(currentVideo);

        PlayerExtraView.setFreeTipsVisible(extraView, false);
        playerView.pause();

        // Headers from the parse result go to the player before playback.
        playerView.setPlayerHeaders(downloadItem.headers);
        playerView.setPlayerListener(new PlayerListener() {
            @Override
            public void onUrlChanged(final String newUrl) {
                onPlayUrlReady();
            }
        });

        Log.d(TAG, "Video player setVideo videoId = " + currentDrama.getId());
        Log.d(TAG, "Video player setVideo play path = " + currentVideo.getPath() + " , vodFrom = " + currentVideo.getSource() + ", parse url = " + downloadItem.getParseUrl());
        // The parsed address is used when present; otherwise the episode's own path is used.
        playerView.playWithSettings(downloadItem, !TextUtils.isEmpty(downloadItem.getParseUrl()) ? downloadItem.getParseUrl() : currentVideo.getPath());

    }

    private void switchVideo(DramaVideosBean videosBean) {
        if (playerView == null) {
            return;
        }

        // Only a different path causes a switch; picking the playing episode again does nothing.
        // Example: the same path chosen from another panel causes no stop and no reload.
        if (currentVideo == null || !videosBean.getPath().equals(currentVideo.getPath())) {
            playerView.stop();
            playerView.suspendCore();
            detailViews.movieInfoCard.setVideoPath(videosBean);
            detailViews.movieExtraCard.setCurrentVideo(videosBean);
            // currentVideo is replaced before either play path runs, since both read it.
            currentVideo = videosBean;
            detailViews.commentPager.setVideo(videosBean);
            if (videosBean.isHasDownload()) {
                playDownloadedVideo(videosBean);
            } else {
                loadVideo(videosBean);
            }
        }

    }

    /**
     * Collects the paths of the same episode from sources that support danmu,
     * with an exact path match placed first.
     */
    private ArrayList<String> collectDanmuPaths(DramaVideosBean videosBean) {
        ArrayList<String> ads = new ArrayList<>();
        // Needs currentDrama to be set; no sources gives an empty list.
        ArrayList<VideoSourceData> datas = currentDrama.getVideoSourceData();
        if (datas == null || datas.isEmpty()) {
            return ads;
        }

        for (VideoSourceData source : datas) {
            if (source == null || !isDanmuPlaySource(source.getSource())) {
                continue;
            }

            ArrayList<DramaVideosBean> videos = source.getVideoList();

            if (videos == null) continue;


            // Within one source, the first episode matching either rule wins and the scan of that
            // source stops. An exact path goes to the front, an equal episode number to the end.
            // Example: source A holds the same path and source B the same episode number, giving
            // A's path, then B's path.
            for (DramaVideosBean video : videos) {

                if (videosBean.getPath().equals(video.getPath())) {
                    ads.add(0, video.getPath());
                    break;
                }

                if (videosBean.getEpisode() == video.getEpisode()) {
                    ads.add(video.getPath());
                    break;
                }
            }
        }

        return ads;

    }

    private boolean isDanmuPlaySource(String platform) {
        // The danmu config is loaded on first use and cached. While it stays null, each call tries
        // again.
        if (danmuConfig == null) {
            danmuConfig = ConfigManager.getInstance().getObject("app.config.danmu", DanmuNetConfig.class, null);
        }

        if (danmuConfig != null) {
            ArrayList<String> platforms = danmuConfig.getPlayGroup();

            if (platforms != null) {
                // A source counts only if its name is in the play group; no config or no group
                // means false.
                return platforms.contains(platform);
            }
        }

        return false;
    }

}
