package app.image2;

import app.option.AnimationOptions;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.o0ooOOo_2;
import com.bumptech.glide.request.RequestOptions;

import java.net.URLDecoder;

import app.common.AppContext;

import app.network.HttpUtils;

import app.placeholder.PlaceholderProvider;

import app.target.ViewDrawableTarget;

import app.transition.Transitions;

public class ImageLoader {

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
        if (context instanceof Activity) {
            requests = ImageRequests.with((Activity) context);
        } else {
            requests = ImageRequests.with(context);
        }
        requests.OooOOo0(resource).o0ooOoO(imageView);
    }

    public void loadUrl(Context context, ImageView imageView, String url) {
        String resolvedUrl = HttpUtils.resolveH5Url(url);
        if (TextUtils.isEmpty(resolvedUrl)) {
            return;
        }
        String decodedUrl = URLDecoder.decode(resolvedUrl);
        if (!isContextAlive(context)) {
            return;
        }
        GifRequestManager requests;
        if (context instanceof Activity) {
            requests = ImageRequests.with((Activity) context);
        } else {
            requests = ImageRequests.with(context);
        }
        requests.OooOOo(decodedUrl).OoooOOO(PlaceholderProvider.forUrl(decodedUrl)).o00oO0O(new ViewDrawableTarget(imageView));
    }

    public void loadWithOptions(Context context, @NonNull ImageView imageView, String url, RequestOptions options) {
        if (!isContextAlive(context)) {
            return;
        }
        if (context instanceof Activity) {
            ImageRequests.with((Activity) context).OooOOo(url).OooO00o(options).o00oO0O(new ViewDrawableTarget(imageView));
        } else {
            ImageRequests.with(context).OooOOo(url).OooO00o(options).o00oO0O(new ViewDrawableTarget(imageView));
        }
    }

    public void loadPlaceholder(Context context, ImageView imageView, String url, int radius, @DrawableRes int placeholderRes) {
        this.loadWithDrawable(context, imageView, url, radius, AppContext.getDrawable2(placeholderRes));
    }

    public void downloadBitmap(Context context, String url, final BitmapTarget target) {
        if (!isContextAlive(context)) {
            if (target != null) {
                target.onBitmapReady(null);
            }
            return;
        }
        ImageRequests.with(context).OooO0OO().o000OOo(url).o00oO0O(target);
    }

    public void loadWithDrawable(Context context, ImageView imageView, String url, int radius, Drawable placeholder) {
        String resolvedUrl = HttpUtils.resolveH5Url(url);
        if (TextUtils.isEmpty(resolvedUrl)) {
            return;
        }

        String decodedUrl = URLDecoder.decode(resolvedUrl);
        if (!isContextAlive(context)) {
            return;
        }
        GifRequestBuilder<Drawable> request;
        if (context instanceof Activity) {
            request = ImageRequests.with((Activity) context).OooOOo(decodedUrl);
        } else {
            request = ImageRequests.with(context).OooOOo(decodedUrl);
        }
        GifRequestBuilder<Drawable> transformed = request;
        if (radius > 0) {
            transformed = request.transformAll(new com.bumptech.glide.load.resource.bitmap.OooOOO_2(), new o0ooOOo_2(radius));
        }
        transformed.Ooooo00(AnimationOptions.ANIMATION, Boolean.FALSE).OoooOOO(placeholder).o0000o(Transitions.defaultTransition()).o00oO0O(new ViewDrawableTarget(imageView));
    }

    public void preload(Context context, String url) {
        if (context == null) {
            return;
        }
        ImageRequests.with(context).OooOOo(url).OooooOO(true).OooO0oo(com.bumptech.glide.load.engine.OooOOO0_2.OooO0OO).OoooOOo(Priority.LOW).o000000o();
    }
}
