package app.image2;

import app.load.RequestOptions2;
import app.load.Transformation2;
import app.load.Option;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

public final class ImageRequestOptions extends RequestOptions {
    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions OoooOOO(@Nullable Drawable drawable) {
        return (ImageRequestOptions) super.OoooOOO(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions OoooO0() {
        return (ImageRequestOptions) super.OoooO0();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions OoooOO0(int width, int height) {
        return (ImageRequestOptions) super.OoooOO0(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions o000oOoO(@DrawableRes int resource) {
        return (ImageRequestOptions) super.o000oOoO(resource);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> ImageRequestOptions Ooooo00(@NonNull Option<Y> option, @NonNull Y value) {
        return (ImageRequestOptions) super.Ooooo00(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions OoooOOo(@NonNull Priority priority) {
        return (ImageRequestOptions) super.OoooOOo(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions Ooooo0o(@NonNull RequestOptions2 options) {
        return (ImageRequestOptions) super.Ooooo0o(options);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions OooooO0(@FloatRange(from = 0.0D, to = 1.0D) float multiplier) {
        return (ImageRequestOptions) super.OooooO0(multiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions OooooOO(boolean flag) {
        return (ImageRequestOptions) super.OooooOO(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions o0OoOo0(boolean flag) {
        return (ImageRequestOptions) super.o0OoOo0(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions OooooOo(@NonNull Transformation2<Bitmap> transformation) {
        return (ImageRequestOptions) super.OooooOo(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions OoooO00() {
        return (ImageRequestOptions) super.OoooO00();
    }

    @Override
    @CheckResult
    public ImageRequestOptions clone() {
        return (ImageRequestOptions) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions OooO0Oo() {
        return (ImageRequestOptions) super.OooO0Oo();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions OooO00o(@NonNull com.bumptech.glide.request.OooO00o_2<?> options) {
        return (ImageRequestOptions) super.OooO00o(options);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions Oooo() {
        return (ImageRequestOptions) super.Oooo();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions OooOO0O(@NonNull DecodeFormat format) {
        return (ImageRequestOptions) super.OooOO0O(format);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions OooO() {
        return (ImageRequestOptions) super.OooO();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions OooOO0(@NonNull DownsampleStrategy strategy) {
        return (ImageRequestOptions) super.OooOO0(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions OooO0o(@NonNull Class<?> resourceClass) {
        return (ImageRequestOptions) super.OooO0o(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions OooO0oO() {
        return (ImageRequestOptions) super.OooO0oO();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions OooO0oo(@NonNull com.bumptech.glide.load.engine.OooOOO0_2 strategy) {
        return (ImageRequestOptions) super.OooO0oo(strategy);
    }

    @Override
    @NonNull
    public ImageRequestOptions OooO0O0() {
        return (ImageRequestOptions) super.OooO0O0();
    }

    @Override
    @NonNull
    public ImageRequestOptions Oooo0oo() {
        return (ImageRequestOptions) super.Oooo0oo();
    }
}
