/*
 * Callback that receives a possibly null b object together with a tag string.
 */
package app.download.callback;

import androidx.annotation.Nullable;

import com.ss.android.socialbase.downloader.h.b;

public interface DownloadEventCallback {

    void onEvent(@Nullable b model, String tag);

}
