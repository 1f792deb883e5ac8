/*
 * Makes a Glide request manager hand out GIF request builders and store its default options as
 * ImageRequestOptions. The as method builds every GifRequestBuilder. The other as and load methods
 * reach it through the inherited code and only cast the result to the narrower type.
 */
package app.image2;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class GifRequestManager extends com.bumptech.glide.RequestManager {

    public GifRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                       @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions requestOptions) {
        // Options already of that type are kept as given. Any other options are copied onto a new
        // ImageRequestOptions, so the stored defaults always have that type.
        if (requestOptions instanceof ImageRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new ImageRequestOptions().apply(requestOptions));
        }
    }

    @Override
    @CheckResult
    @NonNull
    public GifRequestBuilder<Bitmap> asBitmap() {
        return (GifRequestBuilder) super.asBitmap();
    }

    @Override
    @CheckResult
    @NonNull
    public <ResourceType> GifRequestBuilder<ResourceType> as(
            @NonNull Class<ResourceType> resourceClass) {
        // Builds the builder directly instead of calling the superclass; this is what makes the
        // casts in this class valid.
        return new GifRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    @CheckResult
    @NonNull
    public GifRequestBuilder<Drawable> asDrawable() {
        return (GifRequestBuilder) super.asDrawable();
    }

    @CheckResult
    @NonNull
    public GifRequestBuilder<Drawable> loadDrawable(@Nullable Drawable drawable) {
        // A separate name rather than an override of load(Drawable); it still returns a
        // Drawable-typed builder.
        return (GifRequestBuilder) super.load(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public GifRequestBuilder<Drawable> load(
            @Nullable @DrawableRes @RawRes Integer resourceId) {
        return (GifRequestBuilder) super.load(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public GifRequestBuilder<Drawable> load(@Nullable String string) {
        return (GifRequestBuilder) super.load(string);
    }
}
