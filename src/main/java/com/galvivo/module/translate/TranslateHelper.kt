/*
 * Maps an engine type to an engine instance and forwards one translation request to it.
 */
package com.galvivo.module.translate

object TranslateHelper {
    private fun createEngine(type: ITranslateInterface.TranslateEngineType): ITranslateInterface? {
        return when (type) {
            ITranslateInterface.TranslateEngineType.GOOGLE -> GoogleTranslateEngine()
            ITranslateInterface.TranslateEngineType.BING -> TODO()
            ITranslateInterface.TranslateEngineType.BAIDU -> TODO()
            ITranslateInterface.TranslateEngineType.DEEPL -> TODO()
        }
    }

    fun translate(
        engine: ITranslateInterface.TranslateEngineType,
        src: String?,
        dst: String?,
        content: String?,
        callback: ITranslateInterface.TranslateCallback?
    ) {
        // A new engine is created for each call, and the type is passed along with the request.
        createEngine(engine)?.translate(engine, src, dst, content, callback)
    }
}
