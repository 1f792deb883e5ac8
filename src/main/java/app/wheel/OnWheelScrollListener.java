/*
 * Callback pair told when a wheel starts and when it stops scrolling.
 */
package app.wheel;

import com.galvivo.views.widgets.wheel.WheelView;

public abstract interface OnWheelScrollListener
{
  public abstract void onScrollingFinished(WheelView wheel);

  public abstract void onScrollingStarted(WheelView wheel);
}
