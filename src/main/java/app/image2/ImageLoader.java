/*
 * Loads images into ImageViews through the Glide request managers from ImageRequests, and also
 * preloads, downloads bitmaps and frees memory. Every load first asks isContextAlive, so no
 * request is started for a missing, destroyed or finishing activity. The url-based loads in
 * loadUrl and loadWithDrawable run each url through HttpUtils.resolveH5Url, stop on an empty
 * result, percent-decode it with decodeUrl, and deliver into a ClientInfo wrapped around the view.
 * loadPlaceholder only turns a resource id into a Drawable and hands off to loadWithDrawable.
 */
package app.image2;

import app.image.AnimationOptions;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.net.URLDecoder;

import app.common.AppContext;

import app.network.HttpUtils;

import helpers.DataCallback;

import target.ClientInfo;

public class ImageLoader {

    /**
     * Percent-decodes a url; one with a malformed escape is returned as it is.
     */
    public static String decodeUrl(String url) {
        // URLDecoder.decode(String) uses the platform default charset and turns '+' into a space,
        // so "a%20b+c" becomes "a b c"; an input like "%zz" throws IllegalArgumentException and
        // comes back unchanged.
        try {
            return URLDecoder.decode(url);
        } catch (IllegalArgumentException e) {
            return url;
        }
    }

    /**
     * Null is never alive, and an Activity is alive only while neither destroyed nor finishing.
     * Any other Context, such as the application, always counts as alive.
     */
    public static boolean isContextAlive(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return false;
            }
            return true;
        } else {
            return true;
        }
    }

    public void loadResource(Context context, ImageView imageView, int resource) {
        if (!isContextAlive(context)) {
            return;
        }
        GifRequestManager requests;
        // The Activity overload ties the request to that activity's lifecycle, so Glide pauses and
        // clears it along with the activity.
        if (context instanceof Activity) {
            requests = ImageRequests.with((Activity) context);
        } else {
            requests = ImageRequests.with(context);
        }
        requests.load(resource).into(imageView);
    }

    public void loadUrl(Context context, ImageView imageView, String url) {
        // The url is resolved and checked for emptiness before the context is looked at, so an
        // empty url returns without touching Glide.
        String resolvedUrl = HttpUtils.resolveH5Url(url);
        if (TextUtils.isEmpty(resolvedUrl)) {
            return;
        }
        String decodedUrl = decodeUrl(resolvedUrl);
        if (!isContextAlive(context)) {
            return;
        }
        GifRequestManager requests;
        if (context instanceof Activity) {
            requests = ImageRequests.with((Activity) context);
        } else {
            requests = ImageRequests.with(context);
        }
        // The placeholder is picked from the decoded url, so the same string keys both the load
        // and its placeholder.
        requests.load(decodedUrl).placeholder(DataCallback.getPlaceholder(decodedUrl)).into(new ClientInfo(imageView));
    }

    /**
     * The url is used exactly as passed, with no resolveH5Url or decoding, unlike loadUrl; options
     * carries every transformation and placeholder.
     */
    public void loadWithOptions(Context context, @NonNull ImageView imageView, String url, RequestOptions options) {
        if (!isContextAlive(context)) {
            return;
        }
        if (context instanceof Activity) {
            ImageRequests.with((Activity) context).load(url).apply(options).into(new ClientInfo(imageView));
        } else {
            ImageRequests.with(context).load(url).apply(options).into(new ClientInfo(imageView));
        }
    }

    public void loadPlaceholder(Context context, ImageView imageView, String url, int radius, @DrawableRes int placeholderRes) {
        // The resource is turned into a Drawable right away; a radius of 0 leaves the image
        // without crop or rounding.
        this.loadWithDrawable(context, imageView, url, radius, AppContext.getDrawable2(placeholderRes));
    }

    public void downloadBitmap(Context context, String url, final BitmapTarget target) {
        if (!isContextAlive(context)) {
            // With a dead context the target is answered at once with null, so a caller waiting on
            // it still gets a reply instead of silence.
            if (target != null) {
                target.onBitmapReady(null);
            }
            return;
        }
        ImageRequests.with(context).asBitmap().load(url).into(target);
    }

    public void loadWithDrawable(Context context, ImageView imageView, String url, int radius, Drawable placeholder) {
        String resolvedUrl = HttpUtils.resolveH5Url(url);
        if (TextUtils.isEmpty(resolvedUrl)) {
            return;
        }

        String decodedUrl = decodeUrl(resolvedUrl);
        if (!isContextAlive(context)) {
            return;
        }
        GifRequestBuilder<Drawable> request;
        if (context instanceof Activity) {
            request = ImageRequests.with((Activity) context).load(decodedUrl);
        } else {
            request = ImageRequests.with(context).load(decodedUrl);
        }
        GifRequestBuilder<Drawable> transformed = request;
        // For a positive radius the image is center-cropped to the view and then rounded, in that
        // order. With radius 12 the corners are cut after cropping, so they follow the view's
        // edges. A radius of 0 or less skips both steps.
        if (radius > 0) {
            transformed = request.transformAll(new CenterCrop(), new RoundedCorners(radius));
        }
        transformed.set(AnimationOptions.DISABLE_ANIMATION, Boolean.FALSE).placeholder(placeholder).transition(DrawableTransitionOptions.withCrossFade()).into(new ClientInfo(imageView));
    }

    public void preload(Context context, String url) {
        if (!isContextAlive(context)) {
            return;
        }
        // Warms only the disk cache: skipMemoryCache keeps the image out of memory, DATA stores
        // the fetched source bytes, and LOW priority lets visible loads go first.
        ImageRequests.with(context).load(url).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.DATA).priority(Priority.LOW).preload();
    }

    /**
     * Frees memory held for an image no longer shown. Glide keys its memory cache by request
     * (size, options), not by url, so the whole memory cache is cleared; the disk cache keeps the
     * image. Main thread only.
     */
    public void release(Context context, String url) {
        if (!isContextAlive(context) || TextUtils.isEmpty(url)) {
            return;
        }
        Glide.get(context).clearMemory();
    }
}
