/*
 * Reports a download subscription's start, its DownloadItem on success, or a failure.
 */
package app.common;

import app.media.DownloadItem;

import org.reactivestreams.Subscription;

public interface SubscriptionCallback {
    void onFailed();

    void onSuccess(DownloadItem downloadItem);

    void onSubscribe(Subscription subscription);
}
