/*
 * Drives the on-screen controls of a video player: buttons, progress bar, time texts, loading,
 * cover and live overlays, and a blinking speed-up hint. onViewInflated must run before almost any
 * other method, because it creates the ControllerViews holder and the ControllerHandler, registers
 * this object as listener on the child views, and starts hidden with orientation 1. User input,
 * such as clicks, progress drags, LayoutTouch gestures and lock or volume toggles, is forwarded to
 * the GestureListener set through setOnControllerEventListener. The player pushes state back
 * through seekByGesture, setPlayStatus, setBufferTime and the visibility setters. Showing the
 * panels posts message 1 to the handler, which hides them again 5 seconds later unless the timer
 * is restarted or cleared.
 */
package com.galvivo.player.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvivo.base.BaseLayout;
import app.log2.Logger;
import com.galvivo.player.CoreVideoPlayer;
import com.galvivo.player.GestureListener;
import com.galvivo.player.PlayerAdapter;
import com.dytiantang.one.R;
import com.galvivo.player.VideoController;
import com.galvivo.player.ViewAnimator;
import com.galvivo.views.widgets.SwitchImageView;

import java.lang.ref.WeakReference;

import app.common.AppContext;

import adlog.AdLog;

import util.TimeFormatter2;

public class PlayerControllerImpl extends BaseLayout implements
        VideoController,
        View.OnClickListener,
        LayoutProgress.OnProgressChangedListener,
        LayoutTouch.OnGestureListener,
        LayoutLockVolume.OnViewClickListener
{

    /**
     * Receives every forwarded user action; while null, clicks and gestures are dropped.
     * onProgressAdjusted and updatePlayButton cast it to PlayerAdapter, so there it must be one.
     */
    private GestureListener eventListener;

    /**
     * Starts true; setPlayStatus writes it, and both the play click and updatePlayButton flip it.
     */
    private boolean playing = true;

    /**
     * Wall-clock millis of the last click onClick accepted, used for its 200 ms debounce.
     */
    private long lastClickTime;

    private CoreVideoPlayer corePlayer;
    /**
     * Whether the panels were last shown; setControllerVisibility uses it to skip a repeated show,
     * and showControllerIfNeeded uses it to toggle.
     */
    private boolean controllerShown = false;
    /**
     * Last fraction received from seekByGesture or onSeekBarChanged.
     */
    public float progress = 0.0F;

    /**
     * Holds the controller only through a WeakReference, so a queued delayed message does not keep
     * it reachable; once it is collected, messages are silently dropped.
     */
    public static class ControllerHandler extends Handler
    {
        private WeakReference<PlayerControllerImpl> controllerRef;

        public ControllerHandler(PlayerControllerImpl player)
        {
            this.controllerRef = new WeakReference<>(player);
        }

        public void handleMessage(Message message)
        {
            super.handleMessage(message);
            if ((this.controllerRef != null)
                && (this.controllerRef.get() != null)) {
                this.controllerRef.get().handleMessage(message);
            }
        }
    }

    /**
     * The total that updateTimeText scales by the fraction; seekByGesture overwrites it with its
     * position argument.
     */
    public long duration = 0L;
    private ControllerHandler handler;
    /**
     * Starts at 1; setOrientation passes 1 to the orientation switch as true and 0 to the touch
     * layer as true.
     */
    private int orientation = 1;
    public ControllerViews views;

    /**
     * Stays -1 until setFreeTime; seekByGesture places the stop dot only when it is above zero.
     */
    private long freeTime = -1L;
    ObjectAnimator speedUpLeftAnimator;

    ObjectAnimator speedUpRightAnimator;

    /**
     * Fades from alpha 0.1 to 1.0 over 800 ms and back again, repeating forever. The caller must
     * start it and must cancel it to stop the loop. The alpha is set first so the view does not
     * flash at full opacity before starting.
     */
    private ObjectAnimator createBlinkAnimator(View target) {
        target.setAlpha(0.1f);
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "alpha", 0.1f, 1.0f);
        animator.setDuration(800);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        return animator;
    }

    /**
     * Only message 1, the auto-hide timer, is handled; any other code is ignored.
     */
    private void handleMessage(Message message)
    {
        if (message == null) {
            return;
        }
        if (message.what == 1) {
            setControllerVisibility(false);
        }
    }

    /**
     * Inner class, so it can call the outer setViewVisibility. Any field is null when the inflated
     * layout lacks that id, which is why most callers check before use.
     */
    public class ControllerViews {
        public LayoutTouch touchLayout;
        TextView timeCurrentText;
        TextView seekHintText;
        View loadingView;
        View pauseView;
        TextView titleText;
        ImageView backButton;
        ImageView castButton;
        ImageView fullscreenButton;
        View bottomPanel;
        SwitchImageView playSwitch;
        TextView progressTimeText;
        LayoutProgress progressBar;
        TextView totalTimeText;
        SwitchImageView orientationSwitch;
        View controlPanel;
        LayoutLockVolume lockVolumeLayout;
        View rightPanel;
        ImageView floatImage;
        public View liveView;
        ImageView coverImage;
        LinearLayout speedUpLayout;
        ImageView speedUpLeftIcon;
        ImageView speedUpRightIcon;
        TextView lockHintText;
        TextView tipText;

        ControllerViews(View view) {
            this.touchLayout = ((LayoutTouch)view.findViewById(R.id.layout_touch));
            this.timeCurrentText = ((TextView)view.findViewById(R.id.tv_current_time));
            this.seekHintText = ((TextView)view.findViewById(R.id.tv_seek_hint));
            this.loadingView = view.findViewById(R.id.view_loading);
            this.pauseView = view.findViewById(R.id.view_pause);
            this.titleText = ((TextView)view.findViewById(R.id.tv_title));
            this.backButton = ((ImageView)view.findViewById(R.id.iv_back));
            this.castButton = ((ImageView)view.findViewById(R.id.iv_cast));
            this.fullscreenButton = ((ImageView)view.findViewById(R.id.iv_fullscreen));
            this.bottomPanel = view.findViewById(R.id.layout_bottom);
            this.playSwitch = ((SwitchImageView)view.findViewById(R.id.iv_play));
            this.progressTimeText = ((TextView)view.findViewById(R.id.tv_progress_time));
            this.progressBar = ((LayoutProgress)view.findViewById(R.id.layout_progress));
            this.totalTimeText = ((TextView)view.findViewById(R.id.tv_total_time));
            this.orientationSwitch = ((SwitchImageView)view.findViewById(R.id.iv_orientation));
            this.controlPanel = view.findViewById(R.id.layout_control);
            this.lockVolumeLayout = ((LayoutLockVolume)view.findViewById(R.id.layout_lock_volume));
            this.rightPanel = view.findViewById(R.id.layout_right);
            this.floatImage = ((ImageView)view.findViewById(R.id.iv_float));
            this.liveView = view.findViewById(R.id.view_live);
            this.coverImage = ((ImageView)view.findViewById(R.id.iv_cover));
            this.speedUpLayout = ((LinearLayout) view.findViewById(R.id.layout_speed_up));
            this.speedUpLeftIcon = ((ImageView) view.findViewById(R.id.iv_speed_up_left));
            this.speedUpRightIcon = ((ImageView) view.findViewById(R.id.iv_speed_up_right));
            this.lockHintText = ((TextView) view.findViewById(R.id.tv_speed_up));
            this.tipText = ((TextView) view.findViewById(R.id.tv_tip));
            // 8 is View.GONE, so the seek hint starts hidden.
            PlayerControllerImpl.this.setViewVisibility(this.seekHintText, 8);
        }
    }

    public PlayerControllerImpl(Context context)
    {
        super(context);
    }

    public PlayerControllerImpl(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PlayerControllerImpl(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public void hideFloatViews() {
        this.views.fullscreenButton.setVisibility(View.GONE);
        this.views.floatImage.setVisibility(View.GONE);
        this.views.castButton.setVisibility(View.GONE);
    }

    public void hideSecondaryText() {
        this.views.tipText.setVisibility(View.GONE);
    }

    /**
     * Hides the play button and the float, fullscreen and cast buttons, then makes the bar
     * read-only and redraws it so the new mode shows at once.
     */
    public void resetProgressView() {
        this.views.playSwitch.setVisibility(View.GONE);
        hideFloatViews();
        this.views.progressBar.readOnly = true;
        this.views.progressBar.invalidate();
    }

    protected void setClickListenerSafe(View target, View.OnClickListener listener)
    {
        if (target != null)
            target.setOnClickListener(listener);
    }

    public void showSecondaryText() {
        this.views.tipText.setVisibility(View.VISIBLE);
    }

    protected void setViewVisibility(View view, int visibility)
    {
        if (view != null)
            view.setVisibility(visibility);
    }

    /**
     * Loads through the application context, so the request is not bound to this view's host.
     */
    public void showCoverImage(String path) {
        this.views.coverImage.setVisibility(View.VISIBLE);
        Glide.with(AppContext.getContext()).load(path).into(this.views.coverImage);
    }

    /**
     * Clamps to [0,1] before the fraction reaches the listener, the bar and the texts; for
     * example, 1.3 becomes 1.0 and -0.2 becomes 0.
     */
    public void applyProgress(int index, float progress) {
        float pro = progress;
        if (pro < 0.0F)
            pro = 0.0F;
        if (pro > 1.0F)
            pro = 1.0F;
        if (this.eventListener != null)
            this.eventListener.onScroll(this.views.progressBar, index, pro);
        if (this.views.progressBar != null)
            this.views.progressBar.setProgress(pro);
        updateTimeText(pro);
    }

    /**
     * Both getters return 0 when no listener is set.
     */
    public int getCurrentPlayDuration() {
        if (this.eventListener != null)
            return this.eventListener.getCurrentPlayDuration();
        return 0;
    }

    public int getCurrentPlayPosition() {
        if (this.eventListener != null)
            return this.eventListener.getCurrentPlayPosition();
        return 0;
    }

    public int getLayoutId() {
        return R.layout.player_controller;
    }

    public int getOrientation() {
        return this.orientation;
    }

    /**
     * The elapsed text is duration × fraction, in seconds. For example, a duration of 600 at 0.25
     * formats 150 as 02:30.
     */
    public void updateTimeText(float progress) {
        if (this.views.progressTimeText != null)
            this.views.progressTimeText.setText(TimeFormatter2.formatDuration((long)(this.duration * progress)));
        if (this.views.totalTimeText != null)
            this.views.totalTimeText.setText(TimeFormatter2.formatDuration(this.duration));
    }

    /**
     * Each id is routed to one GestureListener callback exactly as written below; the callback
     * names do not match the buttons, so go by this mapping.
     */
    public void onClick(View v) {
        // Clicks within 200 ms of the last accepted one are ignored. For example, a click at
        // t=1000 is accepted, and one at t=1150 is dropped without updating the timestamp.
        if (System.currentTimeMillis() - this.lastClickTime < 200L)
            return;

        this.lastClickTime = System.currentTimeMillis();
        if (v.getId() == R.id.iv_back &&
                this.eventListener != null) {
            this.eventListener.onShowPanel(v);
        }

        if (v.getId() == R.id.iv_float &&
                this.eventListener != null) {
            this.eventListener.onDragStart(v);
        }

        if (v.getId() == R.id.iv_fullscreen &&
                this.eventListener != null) {
            this.eventListener.onLongClick(v);
        }

        if (v.getId() == R.id.iv_play &&
                this.eventListener != null) {
            // A selected switch sends onTouchDown, otherwise onClick; the flag is then flipped
            // regardless of what the listener did.
            if (this.views.playSwitch.isSelected())
                this.eventListener.onTouchDown(v);
            else
                this.eventListener.onClick(v);
            setPlayStatus(!this.playing);
        }

        if (v.getId() == R.id.tv_tip &&
                this.eventListener != null) {
            this.eventListener.onBackPressed();
        }

        if (v.getId() == R.id.iv_orientation &&
                this.eventListener != null) {
            this.eventListener.onTouchUp(v);
        }

        if (v.getId() == R.id.iv_cast &&
                this.eventListener != null) {
            this.eventListener.onDoubleTap(v);
        }
    }

    public void onDestroy() {
        if (this.views.touchLayout != null)
            this.views.touchLayout.release();
    }

    public void onProgressAdjusted(int type, float value) {
        // Type 1 is also sent straight to the adapter's own listener; this throws if eventListener
        // is not a PlayerAdapter.
        if (type == 1 && ((PlayerAdapter)this.eventListener).eventListener != null)
            ((PlayerAdapter)this.eventListener).eventListener.onScroll(null, 0, value);
        applyProgress(type, value);
    }

    /**
     * On show, fresh animators are built each call and replace the fields; on hide, the layout is
     * hidden and the current pair is cancelled.
     */
    public void setSpeedUpAnimVisibility(boolean show, float tag) {
        Logger.d("Controller", "setSpeedUpAnimVisibility=" + tag);
        if (show) {
            if (views.speedUpLayout != null) {
                setViewVisibility(views.speedUpLayout, View.VISIBLE);
            }
            if (views.lockHintText != null) {
                // The rate is printed with one decimal place in front of the fixed hint suffix, so
                // 2.0f gives text beginning "2.0".
                views.lockHintText.setText(String.format("%.1f\u500d\u901f\u5feb\u8fdb\u4e2d", tag));
            }
            if (views.speedUpLeftIcon != null) {
                speedUpLeftAnimator = createBlinkAnimator(views.speedUpLeftIcon);
            }
            if (views.speedUpRightIcon != null) {
                speedUpRightAnimator = createBlinkAnimator(views.speedUpRightIcon);
            }
            if (speedUpLeftAnimator != null)
                speedUpLeftAnimator.start();
            if (speedUpRightAnimator != null)
                speedUpRightAnimator.start();
        } else {
            setViewVisibility(views.speedUpLayout, View.GONE);
            if (speedUpLeftAnimator != null)
                speedUpLeftAnimator.cancel();
            if (speedUpRightAnimator != null)
                speedUpRightAnimator.cancel();
        }
    }

    public void onItemToggled(View itemView, boolean isSelected) {
        if (eventListener != null)
            eventListener.onSwipe(itemView, isSelected);
    }

    /**
     * Zeroes progress and duration through seekByGesture, then rewrites both time texts for zero.
     */
    public void resetState() {
        seekByGesture(0.0F, 0.0F, 0L);
        setBufferTime(0L);
        updateTimeText(0.0F);
    }

    /**
     * A toggle that only acts when show is true: shown panels are hidden, and hidden ones are
     * shown unless a set core player is not yet prepared.
     */
    public void showControllerIfNeeded(boolean show) {
        if (show) {
            if (!this.controllerShown) {
                if (this.corePlayer != null) {
                    if (this.corePlayer.isPrepared())
                        setControllerVisibility(true);
                    else
                        return;
                } else {
                    setControllerVisibility(true);
                }
            } else {
                setControllerVisibility(false);
            }
        }
    }

    public void onOrientationToggled(boolean isPortrait) {
        if (eventListener != null)
            eventListener.onVisibilityChange(views.touchLayout, isPortrait);
    }

    /**
     * The duration argument goes only to the progress bar, while the duration field takes
     * position, which updateTimeText then scales by progress.
     */
    public void seekByGesture(float progress, float duration, long position)
    {
        this.progress = progress;
        this.duration = position;
        Logger.d("updateProgress", "pro----" + progress);
        // The stop dot is 1000 × freeTime / position; for example, freeTime 30 and position 60000
        // give 0.5.
        if (this.freeTime > 0L && views.progressBar != null)
            views.progressBar.setStopDot(1000.0F * (float)this.freeTime / (float)position);
        if (views.progressBar != null)
            views.progressBar.updateProgress(progress, duration);
        updateTimeText(progress);
    }

    /**
     * Restarts the 5-second auto-hide countdown without changing current visibility.
     */
    public void setGestureVisibility()
    {
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 5000L);
    }

    /**
     * The fast-play hint of a long press (VideoController); rate is the boosted speed.
     */
    public void setGestureVisibility(boolean show, float rate) {
        setSpeedUpAnimVisibility(show, rate);
    }

    public void hideGesture() {
        setSpeedUpAnimVisibility(false, 0.0F);
    }

    public void onViewStateChanged(View view, boolean change) {
        if (eventListener != null)
            eventListener.onFocusChange(view, change);
    }

    /**
     * stateMode is not read; showing the live view also hides the loading spinner, while hiding
     * leaves the spinner as it is.
     */
    public void setScreenMode(boolean show, int stateMode) {
        if (show) {
            if (this.views.liveView != null)
                this.views.liveView.setVisibility(View.VISIBLE);
            if (this.views.loadingView != null)
                this.views.loadingView.setVisibility(View.GONE);
        } else if (this.views.liveView != null) {
            this.views.liveView.setVisibility(View.GONE);
        }
    }

    public void onDoubleTapChanged(boolean doubleTap)
    {
        AdLog.d("PlayerController", "doDoubleTap=" + doubleTap);
        if ((doubleTap) && (this.eventListener != null))
            this.eventListener.onHidePanel(views.touchLayout);
    }

    public void setBufferTime(long time) {
        if (this.views.timeCurrentText != null)
            this.views.timeCurrentText.setText(TimeFormatter2.formatDuration(time, 1L));
    }

    /**
     * Unlike applyProgress, this does not clamp, does not update the texts, and always reports
     * type 1.
     */
    public void onSeekBarChanged(float progress) {
        this.progress = progress;
        if (this.eventListener != null)
            this.eventListener.onScroll(this.views.progressBar, 1, progress);
    }

    /**
     * Creates the handler and views before anything that uses them; the closing setOrientation and
     * setControllerVisibility calls need both.
     */
    protected void onViewInflated(View view)
    {
        this.handler = new ControllerHandler(this);
        this.views = new ControllerViews(view);
        if (this.views.floatImage != null)
            this.views.floatImage.setOnClickListener(this);
        if (this.views.playSwitch != null)
            this.views.playSwitch.setOnClickListener(this);
        if (this.views.backButton != null)
            this.views.backButton.setOnClickListener(this);
        if (this.views.castButton != null)
            this.views.castButton.setOnClickListener(this);
        if (this.views.orientationSwitch != null)
            this.views.orientationSwitch.setOnClickListener(this);
        if (this.views.rightPanel != null)
            this.views.rightPanel.setOnClickListener(this);
        if (this.views.fullscreenButton != null)
            this.views.fullscreenButton.setOnClickListener(this);
        if (this.views.progressBar != null)
            this.views.progressBar.setOnProgressChanged(this);
        if (this.views.tipText != null)
            this.views.tipText.setOnClickListener(this);
        if (this.views.lockVolumeLayout != null)
            this.views.lockVolumeLayout.setOnViewClickListener(this);
        if (this.views.touchLayout != null)
            this.views.touchLayout.setGestureListener(this);
        if (this.views.titleText != null)
            this.views.titleText.requestFocus();
        setOrientation(1);
        setControllerVisibility(false);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public int getControllerType() {
        return 0;
    }

    public void setCastEnable(boolean enabled) {
        if (this.views.castButton != null) {
            this.views.castButton.setEnabled(enabled);
            // A disabled cast button stays visible but is dimmed to 70 % opacity.
            this.views.castButton.setAlpha(enabled ? 1.0F : 0.7F);
        }
    }

    public void setCastVisibility(boolean visible) {
        if (this.views.castButton != null) {
            this.views.castButton.setVisibility(visible ? View.VISIBLE: View.GONE);
        }
    }

    public void setControllerOrientationVisible(boolean visible) {
        if (this.views.orientationSwitch != null)
            this.views.orientationSwitch.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * A repeated show returns early, but hiding always runs. Showing animates in through
     * ViewAnimator, while hiding is immediate.
     */
    public void setControllerVisibility(boolean show) {
        if (show && this.controllerShown == show)
            return;

        this.controllerShown = show;

        if (!show) {
            this.views.controlPanel.setVisibility(View.GONE);
            this.views.bottomPanel.setVisibility(View.GONE);
        }
        else {
            ViewAnimator.animateVisibility(this.views.controlPanel, show);
            ViewAnimator.animateVisibility(this.views.bottomPanel, show);
        }
        if (this.views.lockVolumeLayout != null) {
            this.views.lockVolumeLayout.setLockBtnVisibility(show ? View.VISIBLE : View.GONE);
            this.views.lockVolumeLayout.setVolumeBtnVisibility(show ? View.VISIBLE : View.GONE);
        }

        // Only showing schedules the hide; hiding leaves any pending message, which later just
        // hides again.
        if (show) {
            this.handler.removeMessages(1);
            this.handler.sendEmptyMessageDelayed(1, 5000L);
        }
    }

    /**
     * Keeps the panels in the requested state with no auto-hide, since the pending message is
     * removed and none is posted.
     */
    public void setControllerVisibilityNotAutoGone(boolean show) {
        this.controllerShown = show;
        this.handler.removeMessages(1);

        if (!show) {
            this.views.controlPanel.setVisibility(View.GONE);
            this.views.bottomPanel.setVisibility(View.GONE);
        }
        else {
            // Only panels not already visible are animated, so calling this again does not replay
            // the animation.
            if (this.views.controlPanel.getVisibility() != View.VISIBLE)
                ViewAnimator.animateVisibility(this.views.controlPanel, show);
            if (this.views.bottomPanel.getVisibility() != View.VISIBLE) {
                ViewAnimator.animateVisibility(this.views.bottomPanel, show);
            }
        }
        if (this.views.lockVolumeLayout != null) {
            this.views.lockVolumeLayout.setLockBtnVisibility(show ? View.VISIBLE : View.GONE);
            this.views.lockVolumeLayout.setVolumeBtnVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setCorePlayer(CoreVideoPlayer player) {
        this.corePlayer = player;
    }

    public void setFloatEnable(boolean enabled) {
        if (this.views.floatImage != null)
            this.views.floatImage.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Stored as given; seekByGesture divides it by its position argument.
     */
    public void setFreeTime(long seconds) {
        this.freeTime = seconds;
    }

    public void setLoadingVisibility(boolean visible) {
        if (this.views.loadingView != null)
            this.views.loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        Log.e("CoreVideoPlayer", "setLoadingVisibility:visibility=" + visible);
    }

    public void setLockEnable(boolean enabled) {
        if (this.views.lockVolumeLayout != null)
            this.views.lockVolumeLayout.setLockEnable(enabled);
    }

    public void setMuteEnable(boolean enabled)
    {
        if (this.views.lockVolumeLayout != null)
            this.views.lockVolumeLayout.setMuteEnable(enabled);
    }

    public void setOnControllerEventListener(GestureListener listener)
    {
        this.eventListener = listener;
    }

    /**
     * The switch status and the touch layer's flag test opposite values: orientation 1 turns the
     * switch on, and orientation 0 turns the touch flag on.
     */
    public void setOrientation(int orientation)
    {
        this.orientation = orientation;
        if (this.views.orientationSwitch != null)
            this.views.orientationSwitch.setSwitchStatus(orientation == 1);
        if (this.views.lockVolumeLayout != null)
            this.views.lockVolumeLayout.setOrientation(orientation);
        if (this.views.touchLayout != null)
            this.views.touchLayout.setScreenOrientation(this.orientation == 0);
    }

    /**
     * The switch's selection mirrors the flag, and the play click tests that selection to choose
     * its callback.
     */
    public void setPlayStatus(boolean isPlay)
    {
        this.playing = isPlay;
        if (this.views.playSwitch != null) {
            this.views.playSwitch.setSelected(isPlay);
            this.views.playSwitch.setSwitchStatus(isPlay);
        }
    }

    public void setPlayerCoverVisibility(boolean visible)
    {
        Log.e("CoreVideoPlayer", "setPlayerCoverVisibility:viible=" + (visible ? "true" : "false"));
        if (this.views.coverImage != null)
            this.views.coverImage.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Unlike the other setters, this one tolerates views being null; it also ignores null or empty
     * names.
     */
    public void setVideoName(String name) {
        if ((!TextUtils.isEmpty(name)) && (this.views != null) && (this.views.titleText != null))
            this.views.titleText.setText(name);
    }

    /**
     * Requires a PlayerAdapter listener. A null view first forces the selection from status, where
     * 0 means selected; then a selected switch starts playback and an unselected one pauses it.
     */
    public void updatePlayButton(View view, int status)
    {
        if (this.eventListener != null) {
            if (view == null)
                this.views.playSwitch.setSelected(status == 0);
            if (this.views.playSwitch.isSelected())
                ((PlayerAdapter)this.eventListener).player.safeStart();
            else
                ((PlayerAdapter)this.eventListener).player.safePause();
            // setPlayStatus overwrites the selection with the flipped flag, so the switch can end
            // opposite to the state just acted on.
            setPlayStatus(!this.playing);
        }
    }
}
