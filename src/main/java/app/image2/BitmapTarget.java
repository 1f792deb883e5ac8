/*
 * Turns Glide's bitmap target callbacks into two overridable hooks. A loaded bitmap and a failed
 * load both arrive at onBitmapReady, and a clear arrives at onBitmapCleared. The Glide callbacks
 * are final, so subclasses react only through these hooks, which do nothing by default.
 */
package app.image2;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class BitmapTarget extends CustomTarget<Bitmap> {

    // A failed load is reported as a null bitmap.
    @Override
    public final void onLoadFailed(@Nullable Drawable errorDrawable) {
        onBitmapReady(null);
    }

    @Override
    public final void onLoadCleared(@Nullable Drawable placeholder) {
        onBitmapCleared();
    }

    public void onBitmapReady(@Nullable Bitmap bitmap) {
    }

    /**
     * Called when Glide clears the target; an override should stop using any bitmap it was given,
     * since Glide may reuse it after clearing.
     */
    public void onBitmapCleared() {
    }

    @Override
    public final void onResourceReady(@NonNull Bitmap resource,
                                      @Nullable Transition<? super Bitmap> transition) {
        onBitmapReady(resource);
    }
}
