/*
 * Callback given a wheel with both its previous and its new value when the value changes.
 */
package app.wheel;

import com.galvivo.views.widgets.wheel.WheelView;

public abstract interface OnWheelValueChangeListener
{
  public abstract void onValueChanged(WheelView wheel, int oldValue, int newValue);
}
