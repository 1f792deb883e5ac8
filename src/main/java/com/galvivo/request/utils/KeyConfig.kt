package com.galvivo.request.utils

import app.common.AppContext
import java.util.Properties

/**
 * Key values the code reads by name (AesKeyHelper's key1..key7, UrlManager's OSS list, ObroToRequest's
 * public key parts, SafeCheckManager's signature values, ...).
 *
 * The original build held them hidden in the app; none of them is in the tree and none is made up
 * here. They come from a plain setting, the asset [SETTING]; a key missing there stays empty
 * (unknown). Callers pass most values through AesKeyHelper.decryptWithDefaultKeys, which hands a plain
 * value back unchanged while its keys are unknown.
 */
object KeyConfig {

    private const val SETTING = "keyconfig.properties"

    private var setting: Properties? = null

    /** Reads the setting once a context is there; before that every value is empty. */
    @Synchronized
    private fun value(name: String): String {
        if (setting == null) {
            val context = AppContext.getContext() ?: return ""
            val props = Properties()
            try {
                context.assets.open(SETTING).use { props.load(it.reader(Charsets.UTF_8)) }
            } catch (ignored: Exception) {
                // no setting: every key stays unknown
            }
            setting = props
        }
        return setting!!.getProperty(name, "").trim()
    }

    fun getKey1(): String = value("key1")
    fun getKey2(): String = value("key2")
    fun getKey3(): String = value("key3")
    fun getKey4(): String = value("key4")
    fun getKey5(): String = value("key5")
    fun getKey6(): String = value("key6")
    fun getKey7(): String = value("key7")

    /**
     * OSS domain list UrlManager asks for the server address (one URL, or several joined by ",").
     * The JVM property api.oss, where set (tests on a free port), names another address on this machine.
     */
    fun getOssUrls(): String = System.getProperty("api.oss") ?: value("oss_urls")

    fun getSafeSecretKey(): String = value("safe_secret_key")

    fun getFirstLevelPublic(): String = value("first_level_public")

    fun getFakePos(): String = value("fake_pos")

    fun getMainPkgName(): String = value("main_pkg_name")

    fun getSignKey(): String = value("sign_key")

    /** Unknown stays empty, so SafeCheckManager's signature check fails rather than passes. */
    fun getExpectedSignature(): String = value("expected_signature")

    /** Secret key of ResponseDecodeManager's encrypted APIs. */
    fun getKey(): String = value("key")

    fun getApkName(): String = value("apk_name")
}
