/*
 * Hosts the detail screen: a player container, an extra overlay container stacked with it, and a
 * detail fragment that a ViewStub inflates. setupPlayer builds the video player, adds it to its
 * container and calls attachPlayerViews. That call inflates the stub, finds the BasePlayerFragment
 * and binds the player and overlay to it, so most other methods need setupPlayer to have run
 * first. One stored player height sets the fragment's top margin and both container heights,
 * starting from a resource value and then replaced by an ad-width default. EventBus events make
 * the overlay tappable, and a tap there acts as a back press.
 */
package com.galvivo.module.player;

import android.content.Context;
import android.content.Intent;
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
import com.galvivo.danmu.ChatDanmuManagerProvider;
import com.galvivo.module.player.player.MaxVideoPlayerView;
import com.galvivo.player.BaseVideoPlayerView;
import com.galvivo.player.CoreVideoPlayer;
import com.galvivo.player.ScreenType;
import com.galvivo.plugin.provider.IDanmuManagerProvider;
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

public class RoomDetailLayout extends BaseLayout implements ConfigStore, View.OnLayoutChangeListener {

    public BasePlayerFragment playerFragment;
    private ViewStub detailStub;
    public FrameLayout playerContainer;
    private ViewGroup extraContainer;

    public MaxVideoPlayerView videoPlayer;


    public RoomDetailLayout(Context context) {
        super(context);
    }

    public RoomDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomDetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.room_detail_layout;
    }

    @Override
    protected void onViewInflated(View view) {
        // Registration here pairs with the unregister in onDetachedFromWindow. Because events
        // arrive only after this point, the containers are already found when the handlers run.
        EventBus.getDefault().register(this);
        playerContainer = view.findViewById(R.id.player_container);
        extraContainer = view.findViewById(R.id.layout_extra_container);
        detailStub = view.findViewById(R.id.stub_play_detail);
    }


    public ViewGroup getPlayerContainer() {
        return playerContainer;
    }

    public BaseVideoPlayerView getVideoPlayer() {
        return videoPlayer;
    }

    public void setScreenType(ScreenType type) {
        if (playerFragment != null) {
            playerFragment.applyScreenType(type);
        }
    }


    /**
     * Clears the flag even when the container is not yet found, so a later back press skips the
     * disable step.
     */
    public void disableExtraClick() {
        extraClickable = false;
        if (extraContainer == null) {
            return;
        }
        extraContainer.setOnClickListener(null);
        extraContainer.setClickable(false);
    }

    private void onExtraClick(View view) {
        handleBackPressed();
    }

    public void refreshDetail() {
        if (playerFragment != null) {
            playerFragment.refresh();
        }
    }

    private boolean extraClickable;

    /**
     * No null check is needed: the only callers are the event handlers, and those run after
     * onViewInflated has set extraContainer.
     */
    private void enableExtraClick() {
        extraClickable = true;
        extraContainer.setOnClickListener(this::onExtraClick);
    }

    /**
     * Needs playerFragment, which attachPlayerViews sets.
     */
    public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        playerFragment.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Removes the layout listener that attachPlayerViews added, so the player no longer calls back
     * into this layout.
     */
    public void onDestroy() {
        if (videoPlayer != null && videoPlayer.getPlayer() != null) {
            if (videoPlayer.getPlayer() != null) {
                videoPlayer.getPlayer().removeOnLayoutChangeListener(this);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Every layout pass of the player retries the fit to the video. adjustHeightToVideo
        // removes this listener once it has applied a height.
        adjustHeightToVideo();
    }

    /**
     * Only enabling events are acted on. Events that carry enabled false are ignored, so the
     * overlay is turned off only through disableExtraClick.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoreEpisodeEvent(EnableEvent event) {
        if (event.enabled) {
            enableExtraClick();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovieDetailEvent(LoadingEvent event) {
        if (event.enabled) {
            enableExtraClick();
        }
    }


    private boolean instantPlayEnabled = true;

    public void setInstantPlayEnable(boolean enable) {
        instantPlayEnabled = enable;
    }


    /**
     * Starting height from the resource, used until applyDefaultHeight or adjustHeightToVideo
     * replaces it.
     */
    private int playerHeight = (int) this.getResources().getDimension(R.dimen.player_detail_min_hieght);

    private boolean autoAdjustHeight = false;

    private void applyDefaultHeight() {
        // The height is 0.56 of the ad width, truncated. For example, a width of 1080 gives 604.8,
        // which becomes 604.
        int tempPlayerDetailHeight = (int) (AdSizeHelper.getAdWidth() * 0.56f);
        setPlayerHeight(tempPlayerDetailHeight);
    }

    /**
     * The height is always stored, so setNormalLayout can use it, but the layout params change
     * only once the fragment's view exists. The fragment's top margin equals the player height so
     * the fragment starts below the player, and both containers take the same height. The casts
     * assume these views sit in a RelativeLayout.
     */
    public void setPlayerHeight(int height) {
        playerHeight = height;
        if (playerFragment != null && playerFragment.getView() != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playerFragment.getView().getLayoutParams();
            params.setMargins(0, playerHeight, 0, 0);
            playerFragment.getView().setLayoutParams(params);

            RelativeLayout.LayoutParams playlayoutParams = (RelativeLayout.LayoutParams) playerContainer.getLayoutParams();
            playlayoutParams.height = playerHeight;
            playerContainer.setLayoutParams(playlayoutParams);

            RelativeLayout.LayoutParams extralayoutParams = (RelativeLayout.LayoutParams) extraContainer.getLayoutParams();
            extralayoutParams.height = playerHeight;
            extraContainer.setLayoutParams(extralayoutParams);

            playerFragment.onPlayerSizeChanged();
        }
    }

    /**
     * The height is the view width multiplied by the video's height-to-width ratio. For example, a
     * 1920x1080 video in a 1080-wide view gives 0.5625 × 1080 = 607, which is then capped at 300 ×
     * density. Unknown sizes of 0 return early and keep the listener, so the next layout pass
     * tries again. Any exception is caught and ignored.
     */
    public void adjustHeightToVideo() {
        try {
            if (autoAdjustHeight && videoPlayer != null && videoPlayer.getPlayer() != null) {
                CoreVideoPlayer player = playerFragment.getPlayerView().getPlayer();
                int videoHeight = player.getVideoHeight();
                int videoWidth = player.getVideoWidth();
                if (videoHeight == 0 || videoWidth == 0) {
                    return;
                }
                float scale = (float) videoHeight / (float) videoWidth;
                playerHeight = (int) ((float) this.getWidth() * scale);
                if (playerHeight > 300 * density) {
                    playerHeight = 300 * density;
                }
                setPlayerHeight(playerHeight);
                // Removing the listener after the first fit stops later layout passes from
                // recomputing the height.
                videoPlayer.getPlayer().removeOnLayoutChangeListener(this);
            }
        } catch (Exception e) {

        }
    }

    public void setupPlayer(AppCompatActivity activity) {
        // Style is always enabled, and each call to getDanmuManagerProvider builds and initialises
        // a new provider for the activity.
        videoPlayer = new MaxVideoPlayerView(activity) {

            @Override
            public boolean isStyleEnabled() {
                return true;
            }

            @Override
            public IDanmuManagerProvider getDanmuManagerProvider() {
                ChatDanmuManagerProvider provider = new ChatDanmuManagerProvider();
                provider.init(activity);
                return provider;
            }
        };

        // The player must be in its container and the videoPlayer field must be set before
        // attachPlayerViews, because that method registers the layout listener on
        // videoPlayer.getPlayer().
        getPlayerContainer().addView(videoPlayer);
        videoPlayer.setupController(0);

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        attachPlayerViews(fragmentManager, videoPlayer, new PlayerExtraView(videoPlayer.getContext()));

    }

    /**
     * Both containers fill the parent and all padding is removed.
     */
    public void setFullScreenLayout() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        playerContainer.setLayoutParams(params);
        extraContainer.setLayoutParams(params);
        setPadding(0, 0, 0, 0);
    }

    /**
     * When start is false nothing happens.
     */
    public void playEpisode(int position, String sourcename, boolean start) {
        if (start) {
            playerFragment.playEpisode(position, sourcename);
        }
    }

    /**
     * Restores the stored player height on both containers and on the video view. The top padding
     * becomes the status bar height and the bottom padding is kept.
     */
    public void setNormalLayout() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, playerHeight);
        playerContainer.setLayoutParams(params);
        extraContainer.setLayoutParams(params);
        FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, playerHeight);
        videoPlayer.setLayoutParams(videoParams);
        setPadding(0, ScreenDimens.getStatusBarHeight(AppContext.getContext()), 0, getPaddingBottom());
    }

    public ViewGroup getContentView() {
        return (ViewGroup) getParent();
    }

    public DramaVideosBean getCurrentVideoBean() {
        if (playerFragment == null) {
            return null;
        }
        return playerFragment.getCurrentVideo();
    }


    /**
     * Changes the visibility of the parent, not of this layout. Hiding it with GONE also unbinds
     * the player from the fragment, which needs playerFragment to be set.
     */
    @Override
    public void setVisible(int visibility) {
        View parent = (View) getParent();
        parent.setVisibility(visibility);
        if (visibility == View.GONE) {
            playerFragment.bindVideoPlayer(null);
        }
    }

    /**
     * ViewStub.inflate throws IllegalStateException on a second call, so this may run only once
     * per layout. The player is bound only when an overlay is given, but bindExtraView is called
     * even with null. The height default is posted so that it runs after layout, once the
     * fragment's view exists.
     */
    public void attachPlayerViews(FragmentManager fragmentManager, MaxVideoPlayerView videoView, PlayerExtraView extraView) {
        detailStub.inflate();
        playerFragment = (BasePlayerFragment) fragmentManager.findFragmentById(R.id.fragment_detail);

        if (extraView != null) {
            extraContainer.addView(extraView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            playerFragment.bindVideoPlayer(videoView);
        }
        playerFragment.bindExtraView(extraView);
        videoPlayer.getPlayer().addOnLayoutChangeListener(this);
        post(this::applyDefaultHeight);
    }


    /**
     * If the overlay is tappable, it is disabled first so one back press uses it up. In both cases
     * the fragment's onBackPressed decides the result.
     */
    public boolean handleBackPressed() {
        if (extraClickable) {
            disableExtraClick();
            return playerFragment.onBackPressed();
        } else {
            return playerFragment.onBackPressed();
        }
    }

}
