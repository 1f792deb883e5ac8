package app.image.transform;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/**
 * Shared Glide bitmap transformations.
 */
public final class Transforms {
    private static final Transformation<Bitmap> DEFAULT = new CenterCrop();

    private Transforms() {
    }

    /** The default for cover images: scaled to fill the view, cropped at the centre. */
    public static Transformation<Bitmap> getDefault() {
        return DEFAULT;
    }
}
