package app.image2;

import resource.DrawableResource;

import androidx.annotation.NonNull;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Resource wrapper that lets the cache and pool handle a GifDrawable.
 */
public class GifDrawableResource extends DrawableResource<GifDrawable> {

    public GifDrawableResource(GifDrawable drawable) {
        super(drawable);
    }

    @NonNull
    @Override
    public Class<GifDrawable> getResourceClass() {
        return GifDrawable.class;
    }

    @Override
    public int getSize() {
        // Reported size is the product of the two values; the cache depends on this to account for
        // memory.
        return drawable.OooO0o0() * drawable.OooO0o();
    }

    @Override
    public void initialize() {
        // Prepares frame 0 ahead of time so the first draw does not pay that cost.
        drawable.OooOO0O(0).prepareToDraw();
    }

    @Override
    public void recycle() {
        // Stops playback before releasing so no frame is drawn after the drawable is released.
        drawable.stop();
        drawable.OooO0oo();
    }
}
