/*
 * A TranslateDialog bound to the Google engine, with showText building, loading and showing one in
 * a single call.
 */
package com.galvivo.module.translate

import android.content.Context

class GoogleTranslateDialog(context: Context) : TranslateDialog(context) {
    override fun getEngineType(): ITranslateInterface.TranslateEngineType {
        return ITranslateInterface.TranslateEngineType.GOOGLE
    }

    companion object {
        @JvmStatic
        fun showText(context: Context, content: String) {
            GoogleTranslateDialog(context).setSourceText(content).show()
        }
    }
}
