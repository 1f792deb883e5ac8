/*
 * Converts drawables and laid-out views into ARGB_8888 bitmaps, writes them as PNG files into the
 * app cache directory, and reads such files back by path. captureView chains viewToBitmap,
 * saveBitmap and writePng and names the file by the current time. getCacheDir needs
 * AppContext.getContext() to return a context.
 */
package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import app.common.AppContext;

/**
 * 位图小工具：Drawable 转位图、View 截图、PNG 存取。
 * 文件都放在应用的外部缓存目录（没有时用内部缓存目录），FileProvider 的 external_cache / cache 路径可共享出去。
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * 把 Drawable 画成位图；BitmapDrawable 直接取其位图，其它按固有尺寸（无尺寸时 1x1）绘制。
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // The drawable's own bitmap is returned directly, without drawing a new bitmap.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1 (a ColorDrawable, for example); clamping
        // to 1 keeps createBitmap from rejecting the size.
        int w = Math.max(drawable.getIntrinsicWidth(), 1);
        int h = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw, otherwise the drawable paints into whatever bounds it
        // had before.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 同 {@link #drawableToBitmap(Drawable)}。
     */
    public static Bitmap toBitmap(Drawable drawable) {
        return drawableToBitmap(drawable);
    }

    /**
     * 把 View 当前的样子截成位图（尺寸为 0 时返回 null）。
     */
    public static Bitmap viewToBitmap(View view) {
        // A view that is not yet laid out has width or height 0, and createBitmap throws for a
        // size of 0.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 截图 View 并存成缓存目录下的 PNG，返回文件绝对路径；View 尚未布局（无尺寸）或写文件失败时返回 null。
     */
    public static String captureView(View view) {
        Bitmap bitmap = viewToBitmap(view);
        if (bitmap == null) {
            return null;
        }
        // The millisecond timestamp in the name keeps successive captures from overwriting each
        // other, unless two happen in the same millisecond.
        File file = saveBitmap(bitmap, "capture_" + System.currentTimeMillis() + ".png");
        return file == null ? null : file.getAbsolutePath();
    }

    /**
     * 把位图以 PNG 存到缓存目录下的 name 文件（已存在则覆盖）；成功返回文件，失败返回 null。
     */
    public static File saveBitmap(Bitmap bitmap, String name) {
        if (bitmap == null || name == null) {
            return null;
        }
        File file = new File(getCacheDir(), name);
        try {
            writePng(bitmap, file);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            // A failed write can leave a partial file, so it is removed before null is returned.
            file.delete();
            return null;
        }
    }

    /**
     * 从文件读位图，读不出时返回 null。
     */
    public static Bitmap loadBitmap(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        // decodeFile also returns null when the file exists but is not a decodable image.
        return BitmapFactory.decodeFile(path);
    }

    private static void writePng(Bitmap bitmap, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            // The quality value 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } finally {
            // Closing in finally releases the file even if compress or flush throws.
            out.close();
        }
    }

    private static File getCacheDir() {
        Context context = AppContext.getContext();
        File dir = context.getExternalCacheDir();
        // The external cache is null when shared storage is unavailable, so the internal cache is
        // used instead.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
