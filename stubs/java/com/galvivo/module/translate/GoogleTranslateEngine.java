package com.galvivo.module.translate;

import android.util.Log;

/**
 * STAND-IN for the Google Translate engine (an outside web service, not part of the tree and not
 * reachable from this build). It translates nothing: every request fails with an explanation, so
 * the translate dialog shows no result instead of a made-up one.
 */
public class GoogleTranslateEngine implements ITranslateInterface {

    private static final String TAG = "GoogleTranslateEngine";

    static final String MESSAGE = "translation is not available: the Google Translate service is not part of this build";

    @Override
    public void translate(TranslateEngineType engine, String src, String dst, String content, TranslateCallback callback) {
        Log.w(TAG, MESSAGE);
        if (callback != null) {
            callback.onFailure(new UnsupportedOperationException(MESSAGE));
        }
    }
}
