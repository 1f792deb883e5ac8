/* Stand-in for the immersive-bar library's bar measurements (not served): status and navigation bar sizes from the system's dimensions. */
package app.device3;

import android.app.Activity;
import android.content.res.Resources;

class ConfigHolder {
    private final Resources res;

    ConfigHolder(Activity activity) {
        res = activity.getResources();
    }

    private int dimen(String name) {
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    int getStatusBarHeight() {
        return dimen("status_bar_height");
    }

    int getNavigationBarHeight() {
        return dimen("navigation_bar_height");
    }

    int getBottomExtra() {
        return 0;
    }

    boolean hasNavigationBar() {
        return getNavigationBarHeight() > 0;
    }
}
