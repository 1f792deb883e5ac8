package app.image2;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

import pl.droidsonroids.gif.GifDrawable;

/**
 * The app's Glide module: GIFs whose request sets AnimationOptions.DISABLE_ANIMATION to false are
 * decoded by android-gif-drawable (GifStreamDecoder). Installed through
 * com.bumptech.glide.GeneratedAppGlideModuleImpl, which also makes Glide hand out
 * GifRequestManager (what ImageRequests.with returns).
 */
public class ImageGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        registry.prepend(InputStream.class, GifDrawable.class,
                new GifStreamDecoder(registry.getImageHeaderParsers(), glide.getArrayPool()));
    }

    /** No modules from manifests: everything is registered here. */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
