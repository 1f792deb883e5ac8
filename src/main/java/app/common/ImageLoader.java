/*
 * Static entry points for putting remote or resource images into views. Several URL methods share
 * one preparation: resolve the URL with HttpUtils, stop early with an empty or default image when
 * the result is empty, then decode it before handing it to the loader config from InstanceHolder,
 * which always receives the application context. loadRoundedCover instead builds its own request
 * with a crop and rounded-corner transform, and the placeholder variants chain down to
 * loadWithDrawable.
 */
package app.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import app.filter.DensityUtils;
import app.image2.ImageRequests;
import app.image2.InstanceHolder;
import app.log2.Logger;
import app.network.HttpUtils;
import app.image.AnimationOptions;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dytiantang.one.R;


public class ImageLoader {

    /**
     * 预加载图片
     *
     * @param url 图片地址
     */
    public static void preload(Context context, String url) {
        // The context argument is ignored in favour of the application context; only resolution is
        // done, with no empty check or decoding.
        url = HttpUtils.resolveH5Url(url);
        InstanceHolder.getConfig().preload(AppContext.getContext(), url);
    }

    public static void loadUrl(ImageView imageView, String url) {
        // The URL is passed straight through, with no resolution, empty check or decoding.
        InstanceHolder.getConfig().loadUrl(AppContext.getContext(), imageView, url);
    }

    /**
     * Corner radius in pixels, cached across calls; 0 means not yet read, so the first rounded
     * load fills it from the dimension resource and later loads reuse it.
     */
    public static int cornerRadius = 0;

    /**
     * 加载圆角图片
     *
     * @param imageView 图片控件
     * @param url       图片地址
     */
    public static void loadRoundedCover(ImageView imageView, String url) {
        url = HttpUtils.resolveH5Url(url);
        // An empty URL clears the image so no earlier bitmap stays in the view.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageBitmap(null);
            return;
        }
        // Decoding happens after the empty check; a malformed escape leaves the url as it is.
        url = app.image2.ImageLoader.decodeUrl(url);

        // A null view passes a null context to the check; when the context is not alive the load
        // is skipped.
        if (!app.image2.ImageLoader.isContextAlive((imageView != null) ? imageView.getContext() : null)) {
            return;
        }
        if (0 == cornerRadius) {
            cornerRadius = (int) imageView.getResources().getDimension(R.dimen.movie_image_radius);
        }

        // Center-crop runs before the rounded corners, so the corners are cut on the cropped
        // bounds; memory caching stays on.
        RequestOptions secondOption = RequestOptions.bitmapTransform(new MultiTransformation<>(
                new CenterCrop(),
                new RoundedCorners(cornerRadius)
        )).skipMemoryCache(false);

        // Built through ImageRequests rather than the shared config, so the transform, placeholder
        // and animation option apply to this one request.
        ImageRequests
                .with(AppContext.getContext())
                .load(url)
                .placeholder(R.drawable.default_cover_bg)
                .set(AnimationOptions.DISABLE_ANIMATION, false)
                .apply(secondOption)
                .into(imageView);
    }

    /**
     * 头像加载
     *
     * @param imageView 图片控件
     * @param url       图片
     */
    public static void loadAvatar(ImageView imageView, String url) {
        // Only an empty check is done here, with no resolution or decoding; an empty URL shows the
        // default avatar directly.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.mipmap.ic_default_avatar);
            return;
        }
        // The 20 dp value is converted to pixels for the current screen density before the call.
        InstanceHolder.getConfig().loadPlaceholder(
                AppContext.getContext(), // 上下文
                imageView,  // 图片
                url,    // 图片地址
                DensityUtils.dp2px(AppContext.getContext(), 20),
                R.mipmap.ic_default_avatar
        ); // 占位图
    }

    /**
     * 加载缓存图片
     *
     * @param imageView 图片控件
     * @param url       图片地址
     */
    public static void loadCached(ImageView imageView, String url) {
        url = HttpUtils.resolveH5Url(url);
        if (TextUtils.isEmpty(url)) {
            imageView.setImageBitmap(null);
            return;
        }
        url = app.image2.ImageLoader.decodeUrl(url);
        Logger.debug(url);
        InstanceHolder.getConfig().loadUrl(AppContext.getContext(), imageView, url);
    }

    /**
     * 按ID加载图片
     *
     * @param imageView 图片控件
     * @param resId     图片资源ID
     */
    public static void loadResource(ImageView imageView, int resId) {
        InstanceHolder.getConfig().loadResource(AppContext.getContext(), imageView, resId);
    }

    /**
     * 默认错误占位图加载图片
     *
     * @param imageView 图片控件
     * @param url       图片地址
     * @param resId     占位图ID
     */
    public static void loadWithPlaceholder(ImageView imageView, String url, int resId) {
        // Passes 0 as the error resource and the given id as the placeholder.
        loadWithPlaceholderRes(imageView, url, 0, resId);
    }

    /**
     * 设置错误占位图加载图片
     *
     * @param imageView    图片控件
     * @param url          图片地址
     * @param errorResId   错误占位图资源ID
     * @param placeholdRes 占位图资源ID
     */
    public static void loadWithPlaceholderRes(ImageView imageView, String url, int errorResId, int placeholdRes) {
        // The placeholder id is turned into a Drawable here, so the final method works on a
        // Drawable.
        loadWithDrawable(imageView, url, errorResId, AppContext.getDrawableById(placeholdRes));
    }

    /**
     * 指定Drawable加载图片
     *
     * @param imageView 图片控件
     * @param url       图片地址
     * @param resId     图片资源ID
     * @param resId2    占位Drawable
     */
    public static void loadWithDrawable(ImageView imageView, String url, int resId, Drawable resId2) {
        url = HttpUtils.resolveH5Url(url);
        if (TextUtils.isEmpty(url)) {
            // With an empty URL the placeholder Drawable itself is shown and nothing is loaded.
            imageView.setImageDrawable(resId2);
            return;
        }
        url = app.image2.ImageLoader.decodeUrl(url);
        InstanceHolder.getConfig().loadWithDrawable(AppContext.getContext(), imageView, url, resId, resId2);
    }

}
