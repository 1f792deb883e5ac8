/*
 * Static helpers that load either a drawable or a URL into an ImageView through ImageRequests,
 * with a cross-fade and an optional circle crop. loadUrl and loadUrlWithPlaceholder fill in
 * defaults and pass everything to loadUrlWithOptions. Each load starts only when
 * app.image2.ImageLoader reports that the view's context is alive.
 */
package app.image;

import target.ClientInfo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;


import app.network.HttpUtils;

import app.image2.GifRequestBuilder;
import app.image2.ImageRequests;

import helpers.DataCallback;

public class ImageLoader {

    public static void loadImage(ImageView imageView, Drawable defDrawable, boolean round) {
        // A null drawable means there is nothing to load, and the view is left untouched.
        if (defDrawable == null) {
            return;
        }
        Context context = imageView == null ? null : imageView.getContext();
        if(app.image2.ImageLoader.isContextAlive(context)){
            GifRequestBuilder<Drawable> builder =
                    ImageRequests.with(imageView.getContext()).loadDrawable(defDrawable);
            builder.setTransition(DrawableTransitionOptions.withCrossFade());
            if (round) {
                builder.apply(RequestOptions.bitmapTransform(new CircleCrop()));
            }
            builder.into(new ClientInfo(imageView));
        }


    }

    public static void loadUrl(ImageView imageView, String url) {
        // The placeholder comes from DataCallback.getPlaceholder for this url, and no circle crop
        // is applied.
        loadUrlWithPlaceholder(imageView, url, DataCallback.getPlaceholder(url));
    }

    public static void loadUrlWithPlaceholder(ImageView imageView, String url, Drawable placeHolder) {
        loadUrlWithOptions(imageView, url, placeHolder, false);
    }

    public static void loadUrlWithOptions(ImageView imageView, String url, Drawable placeHolder, boolean round) {
        url = HttpUtils.resolveH5Url(url);
        // The url is resolved before the empty check, so a url that resolves to empty clears the
        // view's bitmap and starts no request.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageBitmap(null);
            return;
        }

        // Decoding runs only after the empty check, on the already resolved url.
        url = app.image2.ImageLoader.decodeUrl(url);

        Context context = imageView != null ? imageView.getContext() : null;
        if(app.image2.ImageLoader.isContextAlive(context)){
            GifRequestBuilder<Drawable> builder =
                    ImageRequests.with(imageView.getContext()).load(url);
            builder.setTransition(DrawableTransitionOptions.withCrossFade());
            if (placeHolder != null) {
                builder.placeholder(placeHolder);
            }
            if (round) {
                builder.apply(RequestOptions.bitmapTransform(new CircleCrop()));
            }
            // Like loadImage, the request targets a ClientInfo wrapped around the view rather than
            // the ImageView itself.
            builder.into(new ClientInfo(imageView));
        }
    }
}
