/*
 * Collects status-bar settings for one activity through chained setters, and writes them to its
 * window only when apply runs. Hiding wins: once hideStatusBar is called, the fullscreen flag is
 * added and any colour is ignored. Otherwise a non-zero colour resource is resolved and set on the
 * window, while zero leaves the window's colour as it was. fitsSystemWindows is written to the
 * content frame's first child, or to the frame itself when it has none.
 */
package statusbar;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * 状态栏设置：with(activity) 后设置颜色等，apply() 时写入窗口。
 */
public class StatusBarHelper {
    private final Activity activity;
    /**
     * Colour resource id; 0 means no colour was set, and apply then skips colouring.
     */
    private int statusBarColorRes;
    private boolean fitsSystemWindows;
    private boolean hideStatusBar;

    private StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarHelper with(Activity activity) {
        return new StatusBarHelper(activity);
    }

    /**
     * 状态栏高度（像素），取不到时为0。
     */
    public static float getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        // getIdentifier returns 0 when the platform has no such dimen, so the height is then 0.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimension(resId) : 0;
    }

    /**
     * @param colorRes 颜色资源id
     */
    public StatusBarHelper setStatusBarColor(int colorRes) {
        this.statusBarColorRes = colorRes;
        return this;
    }

    public StatusBarHelper setFitsSystemWindows(boolean fitsSystemWindows) {
        this.fitsSystemWindows = fitsSystemWindows;
        return this;
    }

    public StatusBarHelper hideStatusBar() {
        this.hideStatusBar = true;
        return this;
    }

    public void apply() {
        Window window = activity.getWindow();
        if (hideStatusBar) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (statusBarColorRes != 0) {
            // setStatusBarColor only shows once translucent status is cleared and system-bar
            // background drawing is on.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, statusBarColorRes));
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null) {
            // Before setContentView the content frame itself takes the flag.
            View root = content.getChildCount() > 0 ? content.getChildAt(0) : content;
            root.setFitsSystemWindows(fitsSystemWindows);
        }
    }
}
