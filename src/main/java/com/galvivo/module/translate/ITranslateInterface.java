package com.galvivo.module.translate;

/**
 * 评论等文字的翻译引擎接口：TranslateHelper 按引擎类型建引擎，TranslateDialog 显示结果。
 */
public interface ITranslateInterface {

    /**
     * 可选的翻译引擎。
     */
    enum TranslateEngineType {
        GOOGLE(true),
        BING(true),
        BAIDU(true),
        DEEPL(true);

        /**
         * true：引擎经接口返回译文，对话框里显示；false：引擎自己展示结果，对话框拿到结果后关闭。
         */
        public final boolean supportApi;

        TranslateEngineType(boolean supportApi) {
            this.supportApi = supportApi;
        }
    }

    /**
     * 翻译结果回调，可能在非主线程回调。
     */
    interface TranslateCallback {

        void onFailure(Exception e);

        /**
         * @param engine 给出结果的引擎
         * @param src    源语言（"auto" 表示自动识别）
         * @param dst    目标语言，如 "zh-CN"
         * @param result 译文
         */
        void onSuccess(TranslateEngineType engine, String src, String dst, String result);
    }

    /**
     * 把 content 从 src 语言译成 dst 语言，结果交给 callback（可为 null）。
     */
    void translate(TranslateEngineType engine, String src, String dst, String content, TranslateCallback callback);
}
