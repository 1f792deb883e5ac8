/*
 * Drives the shared on-screen controls for the player. After inflation it finds the episode,
 * speed, skip, auto-close, play-next, danmu and battery views and routes their clicks to onClick,
 * which turns each click into a numbered StateEvent posted on the default EventBus. bindDrama
 * decides whether play-next is shown, and setGestureVisibility runs the fast-forward hint with two
 * pulsing arrows. The battery view is refreshed from ScreenLocks.state on inflation and whenever
 * the controller is shown successfully. Subclasses swap in their own layout through getLayoutId
 * and reach the play-next button and the right-hand settings panel through the non-private fields.
 */
package com.galvivo.module.player.player;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.module.room.detail.RoomDetailActvity;
import com.galvivo.player.views.PlayerControllerImpl;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.third.screen_lock.views.MoviePlayBatteryView;
import com.galvivo.views.DanmuCommentView;

import screen.ScreenLocks;
import screen.ScreenState;

import app.event.StateEvent;

import app.common.DramaNameFormatter;

import org.greenrobot.eventbus.EventBus;

public class BasePlayerControllerLayout extends PlayerControllerImpl {

  /**
   * Protected so the landscape and offline subclasses can show or hide it; it is hidden on every
   * inflation until bindDrama or a subclass shows it.
   */
  protected View playNextButton;

  private View speedUpTips;
  private View speedUpArrow1;
  private View speedUpArrow2;
  private TextView speedUpPrompt;

  /**
   * Public and assigned only in onViewInflated; the landscape subclass hides it directly.
   */
  public LinearLayout rightSettingLayout;

  private View       episodeSpeedView;
  private View       imageAutoClose;
  private DanmuCommentView danmuCommentView;

  private MoviePlayBatteryView batteryView;
  private ImageView     danmuSettingButton;

  private View skipHeadView;

  /**
   * Recreated each time the speed-up tip is shown, and cancelled when it is hidden.
   */
  ObjectAnimator speedUpAnimator1;
  ObjectAnimator speedUpAnimator2;
  private View episodeSelectorView;
  private View episodeSourceView;

  public BasePlayerControllerLayout(Context context) {
    super(context);
  }

  public BasePlayerControllerLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public BasePlayerControllerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Returns an unstarted pulse. The view is set to alpha 0.1 first so it does not start at full
   * opacity, then fades to 1 over 800 ms and back again in REVERSE mode until cancelled, so one
   * dim-bright-dim cycle takes 1600 ms.
   */
  private ObjectAnimator createBlinkAnimator(View view) {
    view.setAlpha(0.1f);
    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 0.1f, 1f);
    objectAnimator.setDuration(800);
    objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
    objectAnimator.setRepeatMode(ObjectAnimator.REVERSE);
    return objectAnimator;
  }

  @Override
  public int getLayoutId() {
    return R.layout.layout_controller_for_land;
  }

  @Override
  public void setGestureVisibility(boolean visibility, float percent) {
    if (visibility) {
      setViewVisibility(speedUpTips, View.VISIBLE);
      if (speedUpPrompt != null) {
        // percent is printed with one decimal in the default locale, before the fixed suffix: 2.0
        // gives "2.0" and 1.25 gives "1.3".
        speedUpPrompt.setText(String.format("%.1f倍速快进中", percent));
      }
      // 开始动画效果
      speedUpAnimator1 = createBlinkAnimator(speedUpArrow1);
      speedUpAnimator2 = createBlinkAnimator(speedUpArrow2);
      speedUpAnimator1.start();
      speedUpAnimator2.start();
    } else {
      setViewVisibility(speedUpTips, View.GONE);
      // The null checks cover hiding the tip before it was ever shown.
      if (speedUpAnimator1 != null) {
        speedUpAnimator1.cancel();
      }
      if (speedUpAnimator2 != null) {
        speedUpAnimator2.cancel();
      }
    }
  }

  @Override
  public void showControllerIfNeeded(boolean success) {
    // Battery state is refreshed before the superclass shows the controls, so it is current when
    // they appear; on failure only the superclass runs.
    if (success) {
      setBatteryState(batteryView, ScreenLocks.state);
    }
    super.showControllerIfNeeded(success);
  }

  @Override
  protected void onViewInflated(View view) {
    super.onViewInflated(view);

    episodeSourceView = view.findViewById(R.id.tv_episode_source);
    episodeSelectorView = view.findViewById(R.id.tv_episode_selector);
    skipHeadView = view.findViewById(R.id.tv_skip_head);
    episodeSpeedView = view.findViewById(R.id.tv_episode_speed);
    danmuCommentView = view.findViewById(R.id.danmu_comment_view);
    imageAutoClose = view.findViewById(R.id.image_auto_close);
    playNextButton = view.findViewById(R.id.btn_play_next);

    speedUpTips = view.findViewById(R.id.ll_speed_up_tips);
    speedUpPrompt = view.findViewById(R.id.tv_speed_up_prompt);
    speedUpArrow1 = view.findViewById(R.id.iv_speed_up_arrow1);
    speedUpArrow2 = view.findViewById(R.id.iv_speed_up_arrow2);
    batteryView = view.findViewById(R.id.battery_view);
    danmuSettingButton = view.findViewById(R.id.iv_danmu_setting);
    rightSettingLayout = view.findViewById(R.id.ll_right_setting);

    // Every button reports to this class's onClick, which calls super first and then maps the id
    // to an event.
    setClickListenerSafe(episodeSourceView, this);
    setClickListenerSafe(episodeSelectorView, this);
    setClickListenerSafe(skipHeadView, this);
    setClickListenerSafe(episodeSpeedView, this);
    setClickListenerSafe(imageAutoClose, this);
    setClickListenerSafe(playNextButton, this);
    setClickListenerSafe(danmuSettingButton, this);

    // reset "play next" button
    setViewVisibility(playNextButton, View.GONE);
    // Gives the freshly inflated battery view its initial state.
    setBatteryState(batteryView, ScreenLocks.state);
  }

  /**
   * Tolerates null, so callers can pass a battery view that the current layout does not contain.
   */
  protected void setBatteryState(MoviePlayBatteryView view, ScreenState running) {
    if (view != null) {
      view.updateState(running);
    }
  }

  /**
   * Closes the controls the controller has open before the screen changes.
   */
  public void resetPanels() {
    setControllerVisibility(false);
  }

  /**
   * Delegates to the danmu view's syncSwitch; does nothing when the layout has no danmu view.
   */
  public void clearDanmu() {
    if (danmuCommentView != null) {
      danmuCommentView.syncSwitch();
    }
  }

  public void bindDrama(DramaBean bean, DramaVideosBean video) {
    // The title is updated on every call, even when bean is null.
    setVideoName(DramaNameFormatter.formatName(bean, video));
    // Play-next is offered only for a drama with more than one video. For example, 3 videos
    // outside RoomDetailActvity make it visible, and 1 video or a null bean hides it. With 3
    // videos inside RoomDetailActvity, its visibility is left as it was.
    if (bean != null && bean.getVideos() != null && bean.getVideos().size() > 1) {
      if (!(getContext() instanceof RoomDetailActvity)) {
        setViewVisibility(playNextButton, View.VISIBLE);
      }
    } else {
      setViewVisibility(playNextButton, View.GONE);
    }
  }

  @Override
  public void onClick(View v) {
    // Each id posts one StateEvent code: selector 0, source 1, speed 2, auto-close 4, play-next 5,
    // skip-head 6, danmu setting 7. Any other id only reaches super.onClick.
    super.onClick(v);
    if (v.getId() == R.id.tv_episode_selector) {
      EventBus.getDefault().post(new StateEvent(0));
    } else if (v.getId() == R.id.tv_episode_source) {
      EventBus.getDefault().post(new StateEvent(1));
    } else if (v.getId() == R.id.tv_skip_head) {
      EventBus.getDefault().post(new StateEvent(6));
    } else if (v.getId() == R.id.tv_episode_speed) {
      EventBus.getDefault().post(new StateEvent(2));
    } else if (v.getId() == R.id.image_auto_close) {
      EventBus.getDefault().post(new StateEvent(4));
    } else if (v.getId() == R.id.btn_play_next) {
      EventBus.getDefault().post(new StateEvent(5));
    } else if (v.getId() == R.id.iv_danmu_setting) {
      EventBus.getDefault().post(new StateEvent(7));
    }
  }
}
