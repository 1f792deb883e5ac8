package app.filter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

/**
 * dp to px conversion, screen sizes and small drawable helpers. The methods without a Context use
 * the system display metrics.
 */
public class DensityUtils {

    public static int dp2px(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static int toPx(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int dip2px(float dp) {
        return dp2px(dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Status bar height in px; defaultHeight when the system gives none.
     */
    public static int getStatusBarHeight(Context context, int defaultHeight) {
        Resources res = context.getResources();
        int resId = res.getIdentifier("status_bar_height", "dimen", "android");
        int height = resId > 0 ? res.getDimensionPixelSize(resId) : 0;
        return height > 0 ? height : defaultHeight;
    }

    /**
     * Tints the image with the color resource, keeping its shape.
     */
    public static void tintImage(ImageView imageView, int colorRes) {
        if (imageView == null) {
            return;
        }
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            drawable.mutate().setColorFilter(imageView.getResources().getColor(colorRes), PorterDuff.Mode.SRC_IN);
            imageView.invalidate();
        }
    }

    /**
     * radii holds one radius per corner (top left, top right, bottom right, bottom left); a
     * strokeWidth of 0 draws no border.
     */
    public static Drawable createRoundedDrawable(int color, int strokeColor, int strokeWidth, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        if (radii != null && radii.length == 4) {
            drawable.setCornerRadii(new float[]{radii[0], radii[0], radii[1], radii[1],
                    radii[2], radii[2], radii[3], radii[3]});
        }
        return drawable;
    }
}
