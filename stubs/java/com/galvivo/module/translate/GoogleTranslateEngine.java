package com.galvivo.module.translate;

/**
 * STAND-IN for the Google Translate engine (an outside web service, not part of the tree and not
 * reachable from this build). It has no dictionary: it answers the text it is given, marked with
 * the target language it was asked for (e.g. "[zh-CN] text"), so the app's show-translation path runs.
 */
public class GoogleTranslateEngine implements ITranslateInterface {

    @Override
    public void translate(TranslateEngineType engine, String src, String dst, String content, TranslateCallback callback) {
        if (callback != null) {
            callback.onSuccess(engine, src, dst, "[" + dst + "] " + content);
        }
    }
}
