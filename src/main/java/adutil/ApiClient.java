package adutil;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * View helper of the ad layer: readies an ad view (splash, feed) before it is added to the
 * app's container.
 */
public class ApiClient {

    /**
     * An SDK may hand back a view that still sits in an earlier container; it is taken out of it,
     * since a view with a parent can't be added again. Null is ignored.
     */
    public static void prepareView(View view) {
        if (view == null) return;
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
