/*
 * Wraps an animated GIF drawable as a Glide resource: it reports its memory size to the caches,
 * warms its first frame on initialize, and stops and frees the drawable on recycle.
 */
package app.image2;

import com.bumptech.glide.load.resource.drawable.DrawableResource;

import androidx.annotation.NonNull;

import pl.droidsonroids.gif.GifDrawable;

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
        // Bytes of the frame buffers; the cache depends on this to account for memory.
        return (int) drawable.getAllocationByteCount();
    }

    @Override
    public void initialize() {
        // Seeks to frame 0 and prepares that frame's bitmap for drawing ahead of first display.
        drawable.seekToFrameAndGet(0).prepareToDraw();
    }

    @Override
    public void recycle() {
        // Playback is stopped before the drawable's frame buffers are released.
        drawable.stop();
        drawable.recycle();
    }
}
