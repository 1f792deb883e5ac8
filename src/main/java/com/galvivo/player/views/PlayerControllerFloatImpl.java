/*
 * Builds its buttons in code in onViewInflated (getLayoutId returns 0) and starts with them
 * hidden. On the window body, each up event shows the controls before the touch goes to the proxy
 * listener. Restore and close act through the FloatingController reached via the player view's
 * adapter. The play button reports through the GestureListener and flips a local playing flag.
 * Every show restarts one 3 s hide timer posted on this view. Many other VideoController calls do
 * nothing for this controller type.
 */
package com.galvivo.player.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.galvivo.base.BaseLayout;
import com.galvivo.player.BaseVideoPlayerView;
import com.galvivo.player.GestureListener;
import com.galvivo.player.PlayerAdapter;
import com.galvivo.player.VideoController;

import app.player.floating.FloatingController;

/**
 * Controller of the floating-window player (type 2): play/pause in the middle, "back to the app"
 * top left, close top right, a loading spinner. Touches outside the buttons go to the
 * OnProxyTouchListener (the float window, which moves/resizes itself with them). Tapping the
 * window shows the buttons, which hide again after 3 s.
 */
public class PlayerControllerFloatImpl extends BaseLayout implements VideoController, View.OnClickListener {

    public static final int CONTROLLER_TYPE_FLOAT = 2;
    private static final long AUTO_HIDE_MS = 3000L;

    /**
     * Gets the raw touches of the float window.
     */
    public interface OnProxyTouchListener {
        boolean onTouchEvent(MotionEvent event);
    }

    private GestureListener eventListener;
    private OnProxyTouchListener proxyTouchListener;
    private BaseVideoPlayerView playerView;
    private ImageView playButton;
    private ImageView restoreButton;
    private ImageView closeButton;
    private ProgressBar loadingView;
    /**
     * Starts true to match the pause icon the play button is created with.
     */
    private boolean playing = true;
    private int orientation = 1;
    /**
     * A single shared Runnable, so removeCallbacks can cancel a pending hide before a new one is
     * posted.
     */
    private final Runnable hideTask = () -> setControllerVisibility(false);

    public PlayerControllerFloatImpl(Context context) {
        super(context);
    }

    public PlayerControllerFloatImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected void onViewInflated(View view) {
        // density is an integer here, so at density 2 a button is 72 px square and padded 12 px
        // per side.
        int size = 36 * density;
        playButton = addButton(android.R.drawable.ic_media_pause, RelativeLayout.CENTER_IN_PARENT, size);
        restoreButton = addButton(android.R.drawable.ic_menu_revert, RelativeLayout.ALIGN_PARENT_LEFT, size);
        closeButton = addButton(android.R.drawable.ic_menu_close_clear_cancel, RelativeLayout.ALIGN_PARENT_RIGHT, size);
        loadingView = new ProgressBar(getContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingView.setVisibility(GONE);
        addView(loadingView, lp);
        // Starts hidden; the first up touch or play click shows the controls.
        setControllerVisibility(false);
    }

    private ImageView addButton(int icon, int rule, int size) {
        ImageView button = new ImageView(getContext());
        button.setImageResource(icon);
        button.setColorFilter(Color.WHITE);
        int pad = 6 * density;
        button.setPadding(pad, pad, pad, pad);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
        lp.addRule(rule);
        // The corner buttons also get ALIGN_PARENT_TOP; the centre button keeps only its centring
        // rule.
        if (rule != RelativeLayout.CENTER_IN_PARENT) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        button.setOnClickListener(this);
        addView(button, lp);
        return button;
    }

    public void setPlayerView(BaseVideoPlayerView playerView) {
        this.playerView = playerView;
    }

    public void setOnProxyTouchListener(OnProxyTouchListener listener) {
        this.proxyTouchListener = listener;
    }

    private FloatingController floatHandler() {
        // Returns null when no player view is set, when the adapter is null, or when the adapter
        // has no handler. Callers then skip the action.
        if (playerView == null) {
            return null;
        }
        PlayerAdapter adapter = playerView.getPlayerAdapter();
        return adapter != null ? adapter.getFloatHandler() : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The controls show on every up, even when the proxy then consumes the event, for example
        // after the window is dragged.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            setControllerVisibility(true);
        }
        if (proxyTouchListener != null && proxyTouchListener.onTouchEvent(event)) {
            return true;
        }
        // Claiming the down keeps the rest of the gesture coming here even when the proxy does not
        // take it.
        return event.getAction() == MotionEvent.ACTION_DOWN || super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        if (v == playButton) {
            if (eventListener != null) {
                // While playing, the tap is sent as onTouchDown; while paused, as onClick. The
                // listener tells pause from play by which method is called.
                if (playing) {
                    eventListener.onTouchDown(v);
                } else {
                    eventListener.onClick(v);
                }
            }
            // The icon flips locally right away without waiting for the player. A later
            // setPlayStatus from outside sets it again.
            setPlayStatus(!playing);
            setControllerVisibility(true);
        } else if (v == restoreButton) {
            FloatingController handler = floatHandler();
            if (handler != null) {
                handler.bringToFront();
                handler.restorePlayer();
            }
        } else if (v == closeButton) {
            FloatingController handler = floatHandler();
            if (handler != null) {
                handler.close();
            }
        }
    }

    @Override
    public void setOnControllerEventListener(GestureListener l) {
        this.eventListener = l;
    }

    @Override
    public void setControllerVisibility(boolean isShow) {
        // Any pending hide is cancelled first, so a show restarts the 3 s countdown and a hide
        // leaves none pending.
        removeCallbacks(hideTask);
        int visibility = isShow ? VISIBLE : GONE;
        // The views are null before onViewInflated; until then only the timer logic runs.
        if (playButton != null) {
            // While the spinner shows, the play button stays hidden even when the controls show,
            // because both sit in the centre.
            playButton.setVisibility(loadingView.getVisibility() == VISIBLE ? GONE : visibility);
            restoreButton.setVisibility(visibility);
            closeButton.setVisibility(visibility);
        }
        if (isShow) {
            postDelayed(hideTask, AUTO_HIDE_MS);
        }
    }

    @Override
    public void setPlayStatus(boolean isPlaying) {
        playing = isPlaying;
        if (playButton != null) {
            playButton.setImageResource(isPlaying ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
    }

    @Override
    public void setFreeTime(long freetime) {
    }

    @Override
    public void setCastVisibility(boolean boo) {
    }

    @Override
    public void setMuteEnable(boolean boo) {
    }

    @Override
    public void setLoadingVisibility(boolean isShow) {
        if (loadingView != null) {
            loadingView.setVisibility(isShow ? VISIBLE : GONE);
            if (isShow) {
                // Hiding the spinner does not bring the play button back; it returns on the next
                // setControllerVisibility(true).
                playButton.setVisibility(GONE);
            }
        }
    }

    @Override
    public void setBufferTime(long time) {
    }

    @Override
    public void seekByGesture(float slidePos, float currentPos, long duration) {
    }

    @Override
    public void setGestureVisibility(boolean isShow, float alpha) {
    }

    @Override
    public void hideGesture() {
    }

    @Override
    public void setCastEnable(boolean boo) {
    }

    @Override
    public void setFloatEnable(boolean boo) {
    }

    @Override
    public void setVideoName(String videoName) {
    }

    @Override
    public void setScreenMode(boolean isLandScreen, int rotate) {
    }

    @Override
    public void setPlayerCoverVisibility(boolean isShow) {
    }

    @Override
    public int getControllerType() {
        return CONTROLLER_TYPE_FLOAT;
    }

    @Override
    public void resetState() {
        // Returns to no spinner, the pause icon and playing set to true, the state the controller
        // starts in.
        setLoadingVisibility(false);
        setPlayStatus(true);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
        // Drops a pending hide so the runnable does not run after destroy.
        removeCallbacks(hideTask);
    }

    @Override
    public void setOrientation(int status) {
        orientation = status;
    }

    @Override
    public int getOrientation() {
        return orientation;
    }
}
