/* Stand-in for a helper of the CSJ ad SDK's app-download library (not served): the members its in-tree callers use. */
package app.helper;

import android.content.Context;

public class AppLinkUtils {
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
