package com.galvivo.request.utils;

/**
 * Second name of AesKeyHelper (UrlManager, ObroToRequest and SafeCheckManager use this one): the
 * keys key1..key7, decryptWithDefaultKeys and encryptWithAes are AesKeyHelper's own statics.
 */
public class SecurityKeyUtils extends AesKeyHelper {
}
