/*
 * Builds and changes drawables and bitmaps. It tints drawables, makes drawables from colour
 * strings and image files, and combines two files into a state selector. blur copies a bitmap,
 * then runs three rounds of a horizontal and a vertical box pass through boxBlur, which finds
 * pixels through index. File drawables take the app resources from AppContext.context.
 */
package graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import androidx.core.graphics.drawable.DrawableCompat;

import app.common.AppContext;

/**
 * 图形工具：着色、模糊，以及从颜色值和皮肤包图片文件生成 Drawable。
 */
public class ClientInfo {

    /**
     * 返回着色后的 Drawable（先 mutate，不影响共用同一资源的其他控件）；null 原样返回。
     */
    public static Drawable tintDrawable(Drawable drawable, int color) {
        if (drawable == null) {
            return null;
        }
        // mutate comes first so the tint stays off other drawables that share the same constant
        // state.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }

    /**
     * 直接给 Drawable 着色。
     */
    public static void setTint(Drawable drawable, int color) {
        if (drawable != null) {
            DrawableCompat.setTint(drawable.mutate(), color);
        }
    }

    /**
     * 颜色值（如 "#FF3344"）生成的 Drawable；radius 大于 0 时为该圆角（像素）的矩形。
     * 颜色无法解析时返回 null。
     */
    public static Drawable createColorDrawable(String colorStr, int radius) {
        int color;
        try {
            // trim allows padded input such as " #FF3344 ". A null string throws
            // NullPointerException and an unknown colour throws IllegalArgumentException; both are
            // RuntimeExceptions, so both return null.
            color = Color.parseColor(colorStr.trim());
        } catch (RuntimeException e) {
            return null;
        }
        if (radius <= 0) {
            return new ColorDrawable(color);
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // The radius is in pixels; zero or a negative value took the plain ColorDrawable path
        // above.
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * 图片文件生成的 Drawable；文件不存在或无法解码时返回 null。
     */
    public static Drawable createFileDrawable(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap == null) {
            return null;
        }
        // AppContext.context must already be set when a file drawable is created.
        return new BitmapDrawable(AppContext.context.getResources(), bitmap);
    }

    /**
     * 选中/按下时显示 selectedPath 的图片，其余状态显示 normalPath 的图片。
     */
    public static Drawable createSelectorDrawable(String normalPath, String selectedPath) {
        Drawable normal = createFileDrawable(normalPath);
        Drawable selected = createFileDrawable(selectedPath);
        StateListDrawable states = new StateListDrawable();
        // StateListDrawable uses the first entry whose states match, so the catch-all empty state
        // is added last. If only normal decodes, it shows in every state; if neither does, the
        // selector is empty.
        if (selected != null) {
            states.addState(new int[]{android.R.attr.state_selected}, selected);
            states.addState(new int[]{android.R.attr.state_pressed}, selected);
            states.addState(new int[]{android.R.attr.state_checked}, selected);
        }
        if (normal != null) {
            states.addState(new int[]{}, normal);
        }
        return states;
    }

    /**
     * 盒式模糊（横竖各一遍，重复三次近似高斯）。radius 为像素半径；recycleSource 为 true 时回收原图。
     * 返回新位图，原图为 null 时返回 null。
     */
    public static Bitmap blur(Bitmap source, int radius, boolean recycleSource) {
        if (source == null) {
            return null;
        }
        // The copy is mutable ARGB_8888, so setPixels can write into it; the source is recycled
        // only after the copy exists.
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        if (recycleSource && bitmap != source) {
            source.recycle();
        }
        // A radius below 1 returns the unblurred copy.
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // Each round blurs rows from pixels into tmp, then columns from tmp back into pixels, so
        // the final result ends up in pixels.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, tmp, w, h, radius, true);
            boxBlur(tmp, pixels, w, h, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        // A horizontal pass walks h rows of length w; a vertical pass walks w columns of length h.
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            long a = 0, red = 0, g = 0, b = 0;
            int count = 0;
            // The window for position 0 spans -r..r clipped to the line. With r=2 and len=5, it
            // holds indices 0, 1 and 2, so count is 3.
            for (int i = -r; i <= r; i++) {
                if (i >= 0 && i < len) {
                    int p = in[index(line, i, w, horizontal)];
                    a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                    count++;
                }
            }
            for (int i = 0; i < len; i++) {
                // Each channel is the window mean. Near the edges count is smaller, so only
                // in-range pixels are averaged, with no padding. Alpha was read with >>> so it
                // stays unsigned.
                out[index(line, i, w, horizontal)] = (int) (a / count) << 24 | (int) (red / count) << 16
                        | (int) (g / count) << 8 | (int) (b / count);
                // After writing i, the window slides: pixel i-r leaves and pixel i+r+1 enters.
                // With r=2 and len=5, at i=2 index 0 leaves and 5 is out of range, leaving 1..4
                // for i=3.
                int leave = i - r;
                int enter = i + r + 1;
                if (leave >= 0) {
                    int p = in[index(line, leave, w, horizontal)];
                    a -= p >>> 24; red -= (p >> 16) & 0xff; g -= (p >> 8) & 0xff; b -= p & 0xff;
                    count--;
                }
                if (enter < len) {
                    int p = in[index(line, enter, w, horizontal)];
                    a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                    count++;
                }
            }
        }
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        // Both directions give row-major y*w+x. Horizontally line is the row and i the column;
        // vertically the roles swap.
        return horizontal ? line * w + i : i * w + line;
    }
}
