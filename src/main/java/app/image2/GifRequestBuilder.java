/*
 * Narrows the return type of Glide's request builder methods to this builder type, so a chain
 * started from the GIF request manager keeps that type from call to call. Each method delegates to
 * the inherited implementation and casts its result. The casts hold because that result is this
 * builder or a clone of it. No option is added or changed on the way, so request behavior stays
 * Glide's own.
 */
package app.image2;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

public class GifRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {
    /**
     * Package-private, so code outside the package gets these builders from the manager's as
     * method, which passes itself as requestManager.
     */
    GifRequestBuilder(
            @NonNull Glide glide,
            @NonNull com.bumptech.glide.RequestManager requestManager,
            @NonNull Class<TranscodeType> transcodeClass,
            @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @CheckResult
    @NonNull
    public GifRequestBuilder<TranscodeType> listener(@Nullable RequestListener<TranscodeType> listener) {
        // Replaces any listeners set earlier with this one; addListener below keeps the earlier
        // ones and appends.
        return (GifRequestBuilder) super.listener(listener);
    }

    @Override
    @CheckResult
    @NonNull
    public GifRequestBuilder<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> listener) {
        return (GifRequestBuilder) super.addListener(listener);
    }

    @Override
    @CheckResult
    @NonNull
    public GifRequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> options) {
        // Merges the given options into this builder's options; for the same setting, a later call
        // overrides an earlier one.
        return (GifRequestBuilder) super.apply(options);
    }

    @Override
    @CheckResult
    @NonNull
    public GifRequestBuilder<TranscodeType> centerCrop() {
        return (GifRequestBuilder) super.centerCrop();
    }

    @CheckResult
    @Override
    public GifRequestBuilder<TranscodeType> clone() {
        // Object.clone keeps the runtime class, so the copy is a GifRequestBuilder and the cast
        // cannot fail; use it to branch one configured request into two.
        return (GifRequestBuilder) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public GifRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GifRequestBuilder) super.diskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public GifRequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy strat) {
        // Chooses how the source is scaled while decoding, separately from any transformation
        // applied afterwards.
        return (GifRequestBuilder) super.downsample(strat);
    }

    @Override
    @CheckResult
    @NonNull
    public GifRequestBuilder<TranscodeType> optionalCenterCrop() {
        // Unlike centerCrop, this crop is skipped rather than failing when the resource type has
        // no registered bitmap transformation.
        return (GifRequestBuilder) super.optionalCenterCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public GifRequestBuilder<TranscodeType> load(@Nullable String signature) {
        // The string is passed on as the model to load, which Glide resolves as a URL, path or
        // URI.
        return (GifRequestBuilder) super.load(signature);
    }

    @Override
    @CheckResult
    @NonNull
    public GifRequestBuilder<TranscodeType> fallback(@Nullable Drawable placeholder) {
        // Shown when the model is null, a case Glide handles apart from a failed load.
        return (GifRequestBuilder) super.fallback(placeholder);
    }

    @Override
    @CheckResult
    @NonNull
    public GifRequestBuilder<TranscodeType> fitCenter() {
        return (GifRequestBuilder) super.fitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public GifRequestBuilder<TranscodeType> placeholder(@DrawableRes int resourceId) {
        return (GifRequestBuilder) super.placeholder(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public GifRequestBuilder<TranscodeType> override(int width, int height) {
        return (GifRequestBuilder) super.override(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public GifRequestBuilder<TranscodeType> error(@Nullable Drawable errorDrawable) {
        return (GifRequestBuilder) super.error(errorDrawable);
    }

    @Override
    @CheckResult
    @NonNull
    public GifRequestBuilder<TranscodeType> placeholder(@Nullable Drawable placeholder) {
        return (GifRequestBuilder) super.placeholder(placeholder);
    }

    @Override
    @CheckResult
    @NonNull
    public GifRequestBuilder<TranscodeType> priority(@NonNull Priority priority) {
        return (GifRequestBuilder) super.priority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public GifRequestBuilder<TranscodeType> signature(@NonNull Key options) {
        // Adds the key to the cache key, so changing it makes earlier cached results miss.
        return (GifRequestBuilder) super.signature(options);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> GifRequestBuilder<TranscodeType> set(@NonNull Option<Y> option,
                                                    @NonNull Y y) {
        return (GifRequestBuilder) super.set(option, y);
    }

    @Override
    @CheckResult
    @NonNull
    public GifRequestBuilder<TranscodeType> sizeMultiplier(
            @FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // Scales the target size by the factor; for example, 0.5 on a 400x300 target requests
        // 200x150.
        return (GifRequestBuilder) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public GifRequestBuilder<TranscodeType> decode(@NonNull Class<?> clazz) {
        // Sets the class the request decodes to, which decides which decoders may run.
        return (GifRequestBuilder) super.decode(clazz);
    }

    /**
     * Not an override: it calls transition under a different name and returns this builder type.
     */
    @CheckResult
    @NonNull
    public GifRequestBuilder<TranscodeType> setTransition(
            @NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (GifRequestBuilder) super.transition(transitionOptions);
    }

    @Override
    @CheckResult
    @NonNull
    public GifRequestBuilder<TranscodeType> skipMemoryCache(boolean retain) {
        // Passing true makes the request bypass the memory cache, whatever the parameter is
        // called.
        return (GifRequestBuilder) super.skipMemoryCache(retain);
    }

    @Override
    @CheckResult
    @NonNull
    public GifRequestBuilder<TranscodeType> transform(
            @NonNull Transformation<Bitmap> transformation) {
        return (GifRequestBuilder) super.transform(transformation);
    }

    /**
     * Applies all the transformations in order as one combined transformation, through the varargs
     * overload of transform.
     */
    @CheckResult
    @NonNull
    public GifRequestBuilder<TranscodeType> transformAll(
            @NonNull Transformation<Bitmap>... transformations) {
        return (GifRequestBuilder) super.transform(transformations);
    }

    @Override
    @CheckResult
    @NonNull
    public GifRequestBuilder<TranscodeType> load(@Nullable Object o) {
        return (GifRequestBuilder) super.load(o);
    }

    @Override
    @CheckResult
    @NonNull
    public GifRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean o) {
        // With true, a cache miss ends the request as a failure instead of fetching the source.
        return (GifRequestBuilder) super.onlyRetrieveFromCache(o);
    }

    @Override
    @CheckResult
    @NonNull
    public GifRequestBuilder<TranscodeType> load(@Nullable @DrawableRes @RawRes Integer
                                                         resourceId) {
        return (GifRequestBuilder) super.load(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public GifRequestBuilder<TranscodeType> circleCrop() {
        return (GifRequestBuilder) super.circleCrop();
    }
}
