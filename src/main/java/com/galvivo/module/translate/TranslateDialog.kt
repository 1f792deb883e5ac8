/*
 * A dialog that shows a source text and its translation into the app's language. setSourceText
 * stores the text, fills the views and starts a request through TranslateHelper with the engine
 * from getEngineType. The callback posts to the main thread, where showResult writes the result
 * into the view or, when the engine type's supportApi is false, dismisses the dialog. Because init
 * sets the content view, the views exist before setSourceText looks them up.
 */
package com.galvivo.module.translate

import android.app.Dialog
import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.TextView
import com.dytiantang.one.R
import com.dytiantang.one.R as BirdR
import app.filter.AppInfoUtils
import thread.MainHandler

open class TranslateDialog constructor(context: Context) : Dialog(context, R.style.base_dialog) {
    private var sourceText: String? = null

    init {
        setContentView(R.layout.translate_activity)
    }

    /**
     * Returns this so a caller can chain show(), as GoogleTranslateDialog.showText does.
     */
    fun setSourceText(sourceText: String?): TranslateDialog {
        this.sourceText = sourceText
        loadTranslation()
        return this
    }

    // Subclasses supply the engine; the base dialog has none of its own.
    open fun getEngineType(): ITranslateInterface.TranslateEngineType {
        throw NullPointerException()
    }

    private fun dismissOnResult(result: String) {
        dismiss()
    }

    private fun loadTranslation() {
        // Read before any view is touched; on the base class it throws, so only a subclass that
        // overrides it can load.
        val type: ITranslateInterface.TranslateEngineType = getEngineType()
        var textView = findViewById<TextView>(BirdR.id.tv_source)
        if (textView != null) {
            // A null source shows as an empty text rather than the word null.
            textView.setText(if (sourceText != null) sourceText else "")
        }
        textView = findViewById<TextView>(BirdR.id.tv_result)
        if (textView != null) {
            // Lets a long translation scroll inside the result view.
            textView.setMovementMethod(ScrollingMovementMethod.getInstance())
        }
        val view: View? = findViewById<TextView>(BirdR.id.btn_close)
        view?.setOnClickListener {
            dismiss()
        }
        // Turn the app language code (e.g. "zh_CN") into the target language for the engine
        var lang: String = AppInfoUtils.getLanguageCode(getContext())
        lang = lang.replace("_", "-")
        // Only a trailing dash triggers this, and it strips every dash: "en_" becomes "en-" and
        // then "en".
        if (lang.endsWith("-")) {
            lang = lang.replace("-", "")
        }
        // Passes "auto" as the source language and the normalized app language as the target.
        com.galvivo.module.translate.TranslateHelper.translate(
            type,
            "auto",
            lang,
            sourceText,
            object : ITranslateInterface.TranslateCallback {
                override fun onFailure(e: Exception?) {
                }

                override fun onSuccess(
                    engine: ITranslateInterface.TranslateEngineType,
                    src: String?,
                    dst: String?,
                    result: String
                ) {
                    // View updates are posted to MainHandler so they run on the main thread.
                    MainHandler.getInstance().post(Runnable {
                        showResult(engine, src, dst, result)
                    })
                }
            })
    }

    private fun showResult(
        type: ITranslateInterface.TranslateEngineType,
        src: String?,
        dst: String?,
        result: String
    ) {
        // The engine type's supportApi flag decides between showing the text and closing the
        // dialog.
        if (type.supportApi) {
            val textView = findViewById<TextView>(BirdR.id.tv_result)
            if (textView != null) {
                textView.setText(result)
            }
        } else {
            dismissOnResult(result)
        }
    }
}
