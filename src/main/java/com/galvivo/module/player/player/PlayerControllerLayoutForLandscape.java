/*
 * Landscape controller that uses the landscape layout and, whenever the progress view is reset,
 * also hides the float views, the right-hand settings panel and the play-next button.
 */
package com.galvivo.module.player.player;

import android.content.Context;
import android.util.AttributeSet;

import com.dytiantang.one.R;

public class PlayerControllerLayoutForLandscape extends BasePlayerControllerLayout {

  public PlayerControllerLayoutForLandscape(Context context) {
    super(context);
  }

  public PlayerControllerLayoutForLandscape(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public PlayerControllerLayoutForLandscape(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public int getLayoutId() {
    return R.layout.layout_controller_for_land;
  }

  @Override
  public void resetProgressView() {
    super.resetProgressView();
    hideExtraControls();
  }

  /**
   * Sets visibility directly on the inherited fields, so both must have been found in the layout
   * by onViewInflated.
   */
  public void hideExtraControls() {
     super.hideFloatViews();
     // hide right settings.
     rightSettingLayout.setVisibility(GONE);
     // hide button play next
     playNextButton.setVisibility(GONE);
  }
}
