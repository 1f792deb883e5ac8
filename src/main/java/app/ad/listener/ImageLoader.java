/*
 * Loads an ad image into an ImageView: the URL is resolved through HttpUtils, then decoded and
 * handed to the shared image config with Glide options.
 */
package app.ad.listener;

import app.image.AnimationOptions;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;


import app.image2.InstanceHolder;

import app.network.HttpUtils;

public class ImageLoader {
    public static void loadAdImage(ImageView view, String url) {
        url = HttpUtils.resolveH5Url(url);
        // An empty resolved URL clears the view so it does not keep showing a previous image.
        if (TextUtils.isEmpty(url)) {
            view.setImageBitmap(null);
        } else {
            url = app.image2.ImageLoader.decodeUrl(url);
            // Asks for ARGB_8888 decoding, skips the memory cache and keeps only the source data
            // in the disk cache.
            InstanceHolder.getConfig().loadWithOptions(view.getContext(), view, url,
                            new RequestOptions()
                                    .format(DecodeFormat.PREFER_ARGB_8888)
                                    .set(AnimationOptions.DISABLE_ANIMATION, false)
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
            );
        }
    }
}
