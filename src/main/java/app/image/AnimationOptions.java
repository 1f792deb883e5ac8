package app.image;

import com.bumptech.glide.load.Option;

/**
 * Glide request options of the app's own GIF decoding (GifStreamDecoder, android-gif-drawable).
 */
public final class AnimationOptions {

    /**
     * Whether GIF animation is turned off for a request. It has no default: GifStreamDecoder takes
     * a GIF only when a request sets this explicitly to false; requests that leave it unset keep
     * Glide's own GIF handling.
     */
    public static final Option<Boolean> DISABLE_ANIMATION =
            Option.memory("app.image.AnimationOptions.DisableAnimation");

    private AnimationOptions() {
    }
}
