package com.galvivo.request.utils

/**
 * Holds the encoded key literals the Application hands over at start. They are kept exactly as
 * given: nothing here decodes them, and nothing feeds them into KeyConfig.
 */
object SecretConfig {

    private val given = LinkedHashMap<String, String>()

    fun applyKeys(
        adminRsa: String, requestRsa: String, value: String, rootKey: String, rootIv: String,
        clipboardRsa: String, appName: String, vararg parts: String
    ) {
        synchronized(given) {
            given["adminRsa"] = adminRsa
            given["requestRsa"] = requestRsa
            given["value"] = value
            given["rootKey"] = rootKey
            given["rootIv"] = rootIv
            given["clipboardRsa"] = clipboardRsa
            given["appName"] = appName
            parts.forEachIndexed { i, part -> given["part${i + 1}"] = part }
        }
    }
}
