/*
 * Shows an error screen for a crash caught by CustomActivityOnCrash, reading the crash config and
 * error details from the launching intent. It offers a restart button and a dialog with the full
 * error report, which can be copied to the clipboard.
 */
package com.galvivo.module.crash

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton

import cat.ereza.customactivityoncrash.CustomActivityOnCrash
import cat.ereza.customactivityoncrash.config.CaocConfig

import com.dytiantang.one.R
import com.galvivo.base.BaseActivity
import com.dytiantang.one.R as BirdR

/**
 * crash page
 */
class CrashActivity : BaseActivity() {

    /**
     * Crash config read from the intent in initPage; null when the intent carries none.
     */
    private var config: CaocConfig? = null
    private var dialog: AlertDialog? = null

    override fun getContentLayoutId(): Int = R.layout.activity_crash

    override fun initPage(bundle: Bundle?) {
        config = CustomActivityOnCrash.getConfigFromIntent(intent)
        // Without a config the page is finished, but the buttons below are still wired, and
        // restart then does nothing.
        if (config == null) {
            finish()
        }

        // Restart is skipped when config is null, since restartApplication needs it.
        findViewById<AppCompatButton>(BirdR.id.btn_restart)?.setOnClickListener { CustomActivityOnCrash.restartApplication(this, config ?: return@setOnClickListener) }

        findViewById<AppCompatButton>(BirdR.id.btn_error_details)?.setOnClickListener {
            // The details dialog is built once on the first click and reused on later clicks.
            if (dialog == null) {
                dialog = AlertDialog.Builder(this)
                    .setTitle(R.string.crash_error_details)
                    .setMessage(CustomActivityOnCrash.getAllErrorDetailsFromIntent(this, intent))
                    .setPositiveButton(R.string.crash_close, null)
                    .setNeutralButton(R.string.crash_copy_log) { _, _ -> copyErrorToClipboard() }
                    .create()
            }
            dialog?.show()
            // The message view is looked up after show(), once the dialog content exists, and its
            // text is shrunk to 12sp to fit long stack traces.
            dialog?.findViewById<TextView>(android.R.id.message)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
        }
    }

    /**
     * Reads the error details from the intent again rather than from the dialog, so copying works
     * from the dialog's neutral button.
     */
    private fun copyErrorToClipboard() {
        val errorInformation = CustomActivityOnCrash.getAllErrorDetailsFromIntent(this, intent)
        val clipboard: ClipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(getString(R.string.crash_error_info), errorInformation)
        clipboard.setPrimaryClip(clip)
    }

}
