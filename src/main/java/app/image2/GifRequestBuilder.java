package app.image2;

import load.Option;
import load.RequestOptions2;
import load.Transformation2;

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

/**
 * Builder whose chaining methods all return this subclass, so calls made through GifRequestManager
 * keep the GifRequestBuilder type across a chain. Each override only delegates to the superclass
 * and casts the result.
 */
public class GifRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {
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
    public GifRequestBuilder<TranscodeType> o0Oo0oo(@Nullable RequestListener<TranscodeType> listener) {
        // The cast relies on the superclass returning this same builder instance; a superclass
        // that returned a new plain RequestBuilder would fail here with a ClassCastException.
        return (GifRequestBuilder) super.o0Oo0oo(listener);
    }

    @Override
    @CheckResult
    @NonNull
    public GifRequestBuilder<TranscodeType> ooOO(@Nullable RequestListener<TranscodeType> listener) {
        return (GifRequestBuilder) super.ooOO(listener);
    }

    @Override
    @CheckResult
    @NonNull
    public GifRequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> options) {
        return (GifRequestBuilder) super.apply(options);
    }

    @Override
    @CheckResult
    @NonNull
    public GifRequestBuilder<TranscodeType> OooO0OO() {
        return (GifRequestBuilder) super.OooO0OO();
    }

    @CheckResult
    @Override
    public GifRequestBuilder<TranscodeType> clone() {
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
        return (GifRequestBuilder) super.downsample(strat);
    }

    @Override
    @CheckResult
    @NonNull
    public GifRequestBuilder<TranscodeType> OoooO0() {
        return (GifRequestBuilder) super.OoooO0();
    }

    @Override
    @CheckResult
    @NonNull
    public GifRequestBuilder<TranscodeType> load(@Nullable String signature) {
        return (GifRequestBuilder) super.load(signature);
    }

    @Override
    @CheckResult
    @NonNull
    public GifRequestBuilder<TranscodeType> o0OO00O(@Nullable Drawable placeholder) {
        return (GifRequestBuilder) super.o0OO00O(placeholder);
    }

    @Override
    @CheckResult
    @NonNull
    public GifRequestBuilder<TranscodeType> Oooo() {
        return (GifRequestBuilder) super.Oooo();
    }

    @Override
    @CheckResult
    @NonNull
    public GifRequestBuilder<TranscodeType> o000oOoO(@DrawableRes int resourceId) {
        return (GifRequestBuilder) super.o000oOoO(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public GifRequestBuilder<TranscodeType> override(int width, int height) {
        // Width and height are passed through unchanged; any check on their values happens in the
        // superclass.
        return (GifRequestBuilder) super.override(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public GifRequestBuilder<TranscodeType> OoooOOO(@Nullable Drawable errorDrawable) {
        return (GifRequestBuilder) super.OoooOOO(errorDrawable);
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
    public GifRequestBuilder<TranscodeType> Ooooo0o(@NonNull RequestOptions2 options) {
        return (GifRequestBuilder) super.Ooooo0o(options);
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
    public GifRequestBuilder<TranscodeType> OooooO0(
            @FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (GifRequestBuilder) super.OooooO0(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public GifRequestBuilder<TranscodeType> decode(@NonNull Class<?> clazz) {
        return (GifRequestBuilder) super.decode(clazz);
    }

    /**
     * This is not an override and has a different name, so calling transition directly returns the
     * base type, while this method keeps the subclass type.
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
    public GifRequestBuilder<TranscodeType> OooooOO(boolean retain) {
        return (GifRequestBuilder) super.OooooOO(retain);
    }

    @Override
    @CheckResult
    @NonNull
    public GifRequestBuilder<TranscodeType> OooooOo(
            @NonNull Transformation2<Bitmap> transformation) {
        return (GifRequestBuilder) super.OooooOo(transformation);
    }

    /**
     * Takes a varargs array and forwards it whole; an empty array is passed on as it is.
     */
    @CheckResult
    @NonNull
    public GifRequestBuilder<TranscodeType> transformAll(
            @NonNull Transformation2<Bitmap>... transformations) {
        return (GifRequestBuilder) super.Ooooooo(transformations);
    }

    @Override
    @CheckResult
    @NonNull
    public GifRequestBuilder<TranscodeType> o0O0O00(@Nullable Object o) {
        return (GifRequestBuilder) super.o0O0O00(o);
    }

    @Override
    @CheckResult
    @NonNull
    public GifRequestBuilder<TranscodeType> o0OoOo0(boolean o) {
        return (GifRequestBuilder) super.o0OoOo0(o);
    }

    /**
     * The resource id may be null and may name either a drawable or a raw resource.
     */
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
    public GifRequestBuilder<TranscodeType> OoooO00() {
        return (GifRequestBuilder) super.OoooO00();
    }
}
