/*
 * Abstracts a toast-like object with its own view, placement, duration and show or cancel, used by
 * ToastUtils when notifications are off.
 */
package ui.toast;

import android.content.Context;
import android.view.View;

public interface ToastWrapper {

    public View getView();

    public void setGravity(int gravity, int xOffset, int yOffset);

    public void show() throws Exception;

    public void cancel();

    public void createView(Context context, CharSequence content);

    public void setDuration(int period);
}
