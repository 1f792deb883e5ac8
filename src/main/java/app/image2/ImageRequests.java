/*
 * Cast Glide.with's result to GifRequestManager; the Activity overload ties requests to that
 * activity's lifecycle, the Context overload to the given context's.
 */
package app.image2;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

public final class ImageRequests {
    @NonNull
    public static GifRequestManager with(@NonNull Activity activity) {
        return (GifRequestManager) Glide.with(activity);
    }

    @NonNull
    public static GifRequestManager with(@NonNull Context context) {
        return (GifRequestManager) Glide.with(context);
    }

}
