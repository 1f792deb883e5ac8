package com.galvivo.request.utils;

import android.util.Log;

import org.reactivestreams.Subscription;

/**
 * Result of one request made through DramaApi, ShopApi or ApiRepository: onSuccess with the parsed
 * answer, or one failure call. The repositories report failures as onError, onFailure or onFailed
 * (the names differ from call to call); a callback overrides whichever it likes, and the default
 * of each passes the failure on to the other two, so it reaches the override once.
 */
public class RequestCallback<T> {

    private static final String TAG = "RequestCallback";

    private static final int ERROR = 0;
    private static final int FAILURE = 1;
    private static final int FAILED = 2;

    private boolean forwarding;

    public void onSuccess(T data) {
    }

    public void onError(Throwable e) {
        forward(e, ERROR);
    }

    public void onFailure(Throwable e) {
        forward(e, FAILURE);
    }

    public void onFailed(Throwable e) {
        forward(e, FAILED);
    }

    /** The request's subscription, for callers that cancel it. */
    public void onSubscribe(Subscription subscription) {
    }

    private void forward(Throwable e, int from) {
        if (forwarding) {
            return;
        }
        forwarding = true;
        try {
            Log.w(TAG, "request failed: " + e);
            if (from != ERROR) {
                onError(e);
            }
            if (from != FAILURE) {
                onFailure(e);
            }
            if (from != FAILED) {
                onFailed(e);
            }
        } finally {
            forwarding = false;
        }
    }
}
