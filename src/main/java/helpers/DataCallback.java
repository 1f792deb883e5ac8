package helpers;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * Placeholder colours for images still loading, set at start by the day/night mode.
 */
public class DataCallback {

    private static int[] colors = new int[]{-1315861};

    public static void setColors(int[] newColors) {
        if (newColors != null && newColors.length > 0) {
            colors = newColors;
        }
    }

    public static int[] getColors() {
        return colors;
    }

    /**
     * Placeholder for an image still loading: one of the colours, picked by the url so the same
     * image always gets the same colour.
     */
    public static Drawable getPlaceholder(String url) {
        int[] palette = colors;
        int index = url == null ? 0 : (url.hashCode() & 0x7fffffff) % palette.length;
        return new ColorDrawable(palette[index]);
    }
}
