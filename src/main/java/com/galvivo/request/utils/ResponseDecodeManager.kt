/*
 * Decides whether API responses are encrypted, decrypts them, encrypts queries, and shows a
 * non-cancelable tips dialog for security errors. The config comes from ConfigManager under
 * "config.app.security", and security counts as enabled when that config is absent. initSafeKeys
 * derives two keys lazily: safeCode from the Base64 of an AES result and safeSecretKey from
 * KeyConfig. Decryption applies safeCode and then safeSecretKey, and encryption applies them in
 * reverse. reset clears the enabled flag and both keys, so the next decodeResponse rereads the
 * config and the next crypto call derives the keys again.
 */
package com.galvivo.request.utils

import android.app.Activity
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import app.common.AppContext
import app.config.ConfigManager
import crypto.AesCipher
import app.filter.AppInfoUtils
import helpers.AppSecretStore
import app.log2.Logger
import com.galvivo.request.net.data.SecurityConfig
import com.galvivo.views.TipsDialog
import java.lang.ref.WeakReference
import java.nio.charset.StandardCharsets
import java.util.Locale
import thread.MainHandler

object ResponseDecodeManager {

    private var securityConfig: SecurityConfig? = null

    private var securityEnabled: Boolean? = null

    private var errorDialog: TipsDialog? = null

    private var errorDialogActivity: WeakReference<Activity>? = null

    private var safeSecretKey: String? = null

    private var safeCode: String? = ""


    fun initSecurityConfig() {
        // The null default leaves securityConfig null when nothing is configured, and the next
        // line then treats security as enabled.
        securityConfig = ConfigManager.getInstance().getObject("config.app.security", SecurityConfig::class.java, null)
        securityEnabled = securityConfig?.isEnabled ?: true
        Log.d("ResponseDecodeManager", "initSecurityConfig: enable=$securityEnabled")
        // Keys are derived only when one is missing, so repeated calls keep the existing pair.
        if (TextUtils.isEmpty(safeCode) || TextUtils.isEmpty(safeSecretKey)) {
            initSafeKeys()
        }
    }

    // 生成解密所需的两个密钥
    private fun initSafeKeys() {
        val secret = AppSecretStore.getInstance().getSecret(AppContext.getApplication())
        val pass = AesKeyHelper.encryptWithAes(
            AesKeyHelper.key2, AesKeyHelper.key3, AesKeyHelper.key5, AesKeyHelper.key7, AesCipher.SEED, secret
        )
        // With the keys unknown nothing is encrypted: no safe code, and decodeResponse still
        // passes plain JSON through instead of failing here
        if (pass.isEmpty()) return

        val data = pass.toByteArray(StandardCharsets.UTF_8)
        val base64Code = Base64.encodeToString(data, Base64.NO_WRAP)
        // safeCode is the first 16 and last 16 characters of the Base64 text, upper-cased, 32
        // characters in all. A 40-character Base64 string, for example, gives characters 0–15
        // followed by 24–39.
        safeCode = base64Code.substring(0, 16).uppercase(Locale.getDefault()) + base64Code.substring(base64Code.length - 16, base64Code.length)
            .uppercase(Locale.getDefault())
        // This key comes from KeyConfig and does not depend on the app secret used above.
        safeSecretKey = AesKeyHelper.decryptWithDefaultKeys(KeyConfig.getKey())
    }

    private fun showErrorDialog(activity: Activity) {
        // The cached dialog is reused only if it was built for the same activity that is still
        // referenced; otherwise it is rebuilt for the current one.
        if (errorDialog == null || errorDialogActivity?.get() !== activity) {
            errorDialogActivity = WeakReference(activity)
            errorDialog = TipsDialog(activity).apply {
                setTitle("温馨提示")
                setMessage(securityConfig!!.messageText)
                setCancelable(false)
                setCanceledOnTouchOutside(false)
                setNegativeButtonVisible(false)
                setPositiveText(securityConfig!!.btnText)
                setOnButtonClickListener { confirmed -> onErrorDialogConfirm(activity, confirmed) }
            }
        }
        // A dialog that is already visible is left alone, so repeated errors do not stack dialogs.
        if (errorDialog?.isShowing == true) {
            Log.d("ResponseDecodeManager", "errorDialog?.isShowing : ${errorDialog?.isShowing == true}")
            return
        }
        Log.d("ResponseDecodeManager", "errorDialog show .... ")
        errorDialog?.show()
    }

    private fun onErrorDialogConfirm(activity: Activity, confirmed: Boolean) {
        AppInfoUtils.openUrl(activity, securityConfig!!.jumpUrl)
    }

    /**
     * null, before init or after reset, counts as disabled.
     */
    fun isSecurityEnabled() = securityEnabled == true


    /**
     * Matches when api is a substring of one of the five paths, so a full path or a fragment such
     * as "drama/list" returns true. The result is always false while security is disabled or api
     * is empty.
     */
    fun isSecurityApi(api: String?): Boolean {
        return if (isSecurityEnabled() && !TextUtils.isEmpty(api)) {
            "api/ex/v3/security/tag/list".contains(api!!) ||
                    "api/ex/v3/security/drama/list".contains(api) ||
                    "api/ex/v3/security/rank/dramaList".contains(api) ||
                    "api/ex/v3/security/drama/recommend".contains(api) ||
                    "/api/ex/v3/security/videoUsableUrl".contains(api)
        } else {
            false
        }
    }

    fun decodeResponse(data: String?): String {
        // Loads the config on the first call and again after reset, which sets securityEnabled to
        // null.
        if (securityEnabled == null || securityConfig == null) {
            initSecurityConfig()
        }
        // 数据中含有 [ 或 } 时视为明文
        if (securityEnabled == false || (data?.contains("[") == true) || (data?.contains("}") == true)) {
            Log.d("ResponseDecodeManager", "normal data ...... ")
            return data ?: ""
        }
        Log.d("ResponseDecodeManager", "decode data ...... ")
        return decryptData(data)
    }


    fun decryptData(data: String?): String {
        // The literal text "null" is treated like an empty body.
        if (data == "null" || data.isNullOrEmpty()) {
            return ""
        }
        return try {
            if (TextUtils.isEmpty(safeCode) || TextUtils.isEmpty(safeSecretKey)) {
                initSafeKeys()
            }
            Log.d("ResponseDecodeManager", "解密 data=${data}")
            // Removes the outer layer with safeCode and then the inner one with safeSecretKey,
            // mirroring encryptQuery.
            val s = AesCipher.decrypt(safeCode, data)
            val deData = AesCipher.decrypt(safeSecretKey, s)
            Log.d("ResponseDecodeManager", "解密 result=${deData}")
            deData
        } catch (e: Exception) {
            Logger.error("SecurityError", "解密List=showSecurityErrorTip=")
            showSecurityError(40003)
            Log.d("ResponseDecodeManager", "解密 error=${e.message}")
            ""
        }
    }

    /**
     * Encrypts with safeSecretKey first and then safeCode, the reverse of decryptData, so its
     * output decrypts there. Empty input gives "".
     */
    fun encryptQuery(query: String?): String {
        if (TextUtils.isEmpty(query)) {
            return ""
        }
        return try {
            if (TextUtils.isEmpty(safeCode) || TextUtils.isEmpty(safeSecretKey)) {
                initSafeKeys()
            }
            val s = AesCipher.encrypt(safeSecretKey, query)
            val enData = AesCipher.encrypt(safeCode, s)
            return enData
        } catch (e: Throwable) {
            Log.d("ResponseDecodeManager", "encrypt query error ... ")
            ""
        }

    }

    /**
     * securityConfig is kept. Because the dialog is set to null, the next showErrorDialog builds a
     * new one.
     */
    fun reset() {
        if (errorDialog?.isShowing == true) {
            errorDialog?.dismiss()
        }
        errorDialog = null
        securityEnabled = null
        safeSecretKey = null
        safeCode = null
    }

    /**
     * The dialog is shown only when a live top activity exists and the config has both message and
     * button text. Any exception here is caught and logged.
     */
    fun showSecurityError(code: Int) {
        try {
            val context = AppContext.getTopActivity()
            if (context == null || context.isDestroyed || securityConfig == null || TextUtils.isEmpty(securityConfig!!.messageText) ||
                TextUtils.isEmpty(
                    securityConfig!!.btnText
                )
            ) {
                Log.d("ResponseDecodeManager", "context == null : ${context == null}")
                Log.d("ResponseDecodeManager", "context.isDestroyed : ${context!!.isDestroyed}")
                Log.d("ResponseDecodeManager", "securityConfig == null : ${securityConfig == null}")
                Log.d("ResponseDecodeManager", "securityConfig!!.messageText == null : ${TextUtils.isEmpty(securityConfig!!.messageText)}")
                Log.d("ResponseDecodeManager", "securityConfig!!.btnText == null : ${TextUtils.isEmpty(securityConfig!!.btnText)}")
                return
            }
            // Passed to MainHandler because Android dialogs must be shown from the main thread.
            MainHandler.getInstance().runOrPost {
                showErrorDialog(context)
            }
        } catch (e: Throwable) {
            Log.d("ResponseDecodeManager", "showSecurityErrorTip error ... ")
        }
    }

}
