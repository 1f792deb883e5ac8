package app.util;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.graphics.BitmapFactory;

import app.common.AppContext;

/** Bitmap steps of an image upload (ImageUploader): scale, JPEG-compress, save to a cache file. */
public final class ImageUtils {

    private ImageUtils() {
    }

    /** The bitmap scaled to width x height (rounded, at least 1 pixel each). */
    public static Bitmap scale(Bitmap bitmap, double width, double height) {
        int w = Math.max(1, (int) Math.round(width));
        int h = Math.max(1, (int) Math.round(height));
        if (bitmap.getWidth() == w && bitmap.getHeight() == h) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /** The bitmap as it reads back after JPEG compression at quality (0-100). */
    public static Bitmap compress(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, Math.max(0, Math.min(100, quality)), out);
        Bitmap result = BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));
        return result == null ? bitmap : result;
    }

    /** Saves the bitmap as a JPEG in the app's cache folder and returns the file's path. */
    public static String saveToFile(Bitmap bitmap) throws IOException {
        File dir = new File(AppContext.context.getCacheDir(), "upload");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, "img_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file.getPath();
    }
}
