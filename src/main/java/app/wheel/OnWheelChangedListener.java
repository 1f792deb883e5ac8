/*
 * Callback told the wheel and its new value when that wheel's value changes.
 */
package app.wheel;

import com.galvivo.views.widgets.wheel.WheelView;

public abstract interface OnWheelChangedListener
{
  public abstract void onChanged(WheelView wheel, int value);
}
