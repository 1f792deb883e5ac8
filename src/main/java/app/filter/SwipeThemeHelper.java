package app.filter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Window;

/**
 * Window set-up for swipe-back screens: the window gets a transparent background so that, while
 * the page is dragged away, the screen beneath shows through. Call before super.onCreate.
 */
public class SwipeThemeHelper {

    /** Swipe style: transparent window background. */
    public static void apply(Activity activity) {
        setTranslucent(activity);
    }

    public static void setTranslucent(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.setTranslucent(true);
        }
    }
}
