/*
 * Plays the URL from setUp through one android.media.MediaPlayer at a time. startPlayLogic
 * releases any old player, builds a new one with the header map and the TextureView's surface, and
 * prepares it asynchronously. The player's listeners then move mCurrentState through preparing,
 * playing, buffering, pause, complete and error, and fire VideoAllCallBack. Position and duration
 * give 0, and seekTo does nothing, unless canQuery allows them.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.render.GSYRenderView;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN for GSYVideoPlayer's StandardGSYVideoPlayer (com.shuyu:gsyVideoPlayer, not served by
 * any registry reachable here). No player engine of the library is rebuilt: a URL is played with
 * android.media.MediaPlayer on a TextureView, and the life-cycle is reported through the same
 * hooks (onInfo, onBufferingUpdate, VideoAllCallBack) and state values the library uses. The
 * gesture hooks and flags exist so subclasses can override them; no gestures are handled here.
 */
public class StandardGSYVideoPlayer extends FrameLayout implements GSYVideoViewBridge {

    private static final String TAG = "StandardGSYVideoPlayer";

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected GSYRenderView mTextureView;
    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected String mUrl;
    protected boolean mCache;
    protected String mTitle;
    protected float mSpeed = 1f;
    protected Map<String, String> mMapHeadData = new HashMap<>();
    protected VideoAllCallBack mVideoAllCallBack;

    private MediaPlayer mediaPlayer;
    private Surface surface;
    private int bufferPoint;
    private int videoWidth;
    private int videoHeight;

    /**
     * fullFlag is ignored here, so this constructor builds the same view as the others.
     */
    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // as the library does: the player inflates its layout into itself, then holds its render view
        if (getLayoutId() != 0) {
            LayoutInflater.from(context).inflate(getLayoutId(), this);
        }
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
                surface = new Surface(st);
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(null);
                }
                surface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture st) {
            }
        });
        addView(textureView, 0, new LayoutParams(getTextureParams(), getTextureParams(), Gravity.CENTER));
        mTextureView = new GSYRenderView(textureView);
    }

    public int getLayoutId() {
        return 0;
    }

    /**
     * cacheWithPlay is only stored: this stub never caches, while the library with true plays
     * through its local cache proxy.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mCache = cacheWithPlay;
        mTitle = title;
        mCurrentState = CURRENT_STATE_NORMAL;
        return true;
    }

    public void setMapHeadData(Map<String, String> headData) {
        mMapHeadData = headData != null ? headData : new HashMap<String, String>();
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    /**
     * Starts the URL given to setUp from the beginning.
     */
    public void startPlayLogic() {
        releasePlayer();
        if (mUrl == null) {
            return;
        }
        mCurrentState = CURRENT_STATE_PREPAREING;
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onStartPrepared(mUrl, mTitle, this);
        }
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        try {
            player.setDataSource(getContext(), Uri.parse(mUrl), mMapHeadData);
            if (surface != null) {
                player.setSurface(surface);
            }
            player.setOnPreparedListener(mp -> {
                // A player released by a later startPlayLogic may still report prepared; only the
                // current one is started.
                if (mp != mediaPlayer) {
                    return;
                }
                mCurrentState = CURRENT_STATE_PLAYING;
                mp.start();
                applySpeed();
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
                }
            });
            player.setOnInfoListener((mp, what, extra) -> {
                onInfo(what, extra);
                return false;
            });
            player.setOnBufferingUpdateListener((mp, percent) -> onBufferingUpdate(percent));
            player.setOnVideoSizeChangedListener((mp, width, height) -> {
                videoWidth = width;
                videoHeight = height;
            });
            player.setOnCompletionListener(mp -> {
                mCurrentState = CURRENT_STATE_AUTO_COMPLETE;
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
                }
            });
            player.setOnErrorListener((mp, what, extra) -> {
                onError(what, extra);
                return true;
            });
            player.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "startPlayLogic " + mUrl + ": " + e);
            onError(-1, 0);
        }
    }

    protected void onError(int what, int extra) {
        mCurrentState = CURRENT_STATE_ERROR;
        releasePlayer();
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPlayError(mUrl, mTitle, this);
        }
    }

    /**
     * MediaPlayer info: 701 buffering start, 702 buffering end.
     */
    public void onInfo(int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            if (isInPlayingState()) {
                mCurrentState = CURRENT_STATE_PLAYING_BUFFERING_START;
            }
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            if (mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
                mCurrentState = CURRENT_STATE_PLAYING;
            }
        }
    }

    public void onBufferingUpdate(int percent) {
        bufferPoint = percent;
    }

    public void onVideoPause() {
        if (mediaPlayer != null && isInPlayingState()) {
            try {
                mediaPlayer.pause();
            } catch (IllegalStateException ignored) {
            }
            mCurrentState = CURRENT_STATE_PAUSE;
        }
    }

    public void onVideoResume() {
        if (mediaPlayer != null && mCurrentState == CURRENT_STATE_PAUSE) {
            try {
                mediaPlayer.start();
                applySpeed();
            } catch (IllegalStateException ignored) {
            }
            mCurrentState = CURRENT_STATE_PLAYING;
        }
    }

    public void onVideoReset() {
        releasePlayer();
        mCurrentState = CURRENT_STATE_NORMAL;
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            MediaPlayer old = mediaPlayer;
            mediaPlayer = null;
            try {
                old.release();
            } catch (RuntimeException ignored) {
            }
        }
        bufferPoint = 0;
        videoWidth = 0;
        videoHeight = 0;
    }

    public boolean isInPlayingState() {
        return mCurrentState >= 0 && mCurrentState != CURRENT_STATE_NORMAL
                && mCurrentState != CURRENT_STATE_AUTO_COMPLETE && mCurrentState != CURRENT_STATE_ERROR;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    private boolean canQuery() {
        return mediaPlayer != null && (mCurrentState == CURRENT_STATE_PLAYING
                || mCurrentState == CURRENT_STATE_PAUSE || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START
                || mCurrentState == CURRENT_STATE_AUTO_COMPLETE);
    }

    public GSYVideoViewBridge getGSYVideoManager() {
        return this;
    }

    @Override
    public long getCurrentPosition() {
        try {
            return canQuery() ? mediaPlayer.getCurrentPosition() : 0;
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public long getCurrentPositionWhenPlaying() {
        return getCurrentPosition();
    }

    @Override
    public long getDuration() {
        try {
            return canQuery() ? mediaPlayer.getDuration() : 0;
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public void seekTo(long position) {
        if (canQuery()) {
            try {
                mediaPlayer.seekTo((int) position);
            } catch (IllegalStateException ignored) {
            }
        }
    }

    public int getCurrentVideoWidth() {
        return videoWidth;
    }

    public int getCurrentVideoHeight() {
        return videoHeight;
    }

    public int getBuffterPoint() {
        return bufferPoint;
    }

    /**
     * MediaPlayer gives no network speed.
     */
    public long getNetSpeed() {
        return 0;
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            applySpeed();
        }
    }

    private void applySpeed() {
        if (mediaPlayer != null && mSpeed > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                PlaybackParams params = mediaPlayer.getPlaybackParams();
                params.setSpeed(mSpeed);
                mediaPlayer.setPlaybackParams(params);
            } catch (RuntimeException e) {
                Log.w(TAG, "speed " + mSpeed + " not applied: " + e.getMessage());
            }
        }
    }

    public float getSpeed() {
        return mSpeed;
    }

    protected void touchDoubleUp(MotionEvent event) {
    }

    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
    }

    /**
     * Sizes the render view for the current GSYVideoType show type.
     */
    protected void changeTextureViewShowType() {
        if (mTextureView != null) {
            ViewGroup.LayoutParams lp = mTextureView.getLayoutParams();
            lp.width = getTextureParams();
            lp.height = getTextureParams();
            mTextureView.setLayoutParams(lp);
        }
    }

    /**
     * Only show type 0 wraps the content and any other type fills the view, where the library
     * sizes the view for each show type.
     */
    protected int getTextureParams() {
        return GSYVideoType.getShowType() != 0 ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
