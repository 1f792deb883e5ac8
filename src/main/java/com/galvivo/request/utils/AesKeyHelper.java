/*
 * Decrypts and encrypts strings with AesCipher, assembling each cipher key by joining key
 * fragments. Decryption runs decryptWithDefaultKeys, decryptInfoWithKeys, decryptInfo1,
 * decryptInfo2, decryptInfo3 and then decryptInfo4. Each step passes the same strings on in a
 * different parameter order, and only decryptInfo4 calls AesCipher. The seven static fragments are
 * read from KeyConfig.INSTANCE once, when the class initializes. Encryption builds its single key
 * inside encryptWithAes and calls AesCipher.encrypt directly.
 */
package com.galvivo.request.utils;

import java.security.GeneralSecurityException;

import crypto.AesCipher;

public class AesKeyHelper {
    /**
     * Fragments filled by the static initializer. They are public and non-final, so a later
     * reassignment changes the keys used by decryptWithDefaultKeys, and key7 also changes every
     * decryptInfo4 call, since that method reads key7 from this field rather than from an
     * argument.
     */
    public static String key1;
    public static String key2;
    public static String key3;
    public static String key4;
    public static String key5;
    public static String key6;
    public static String key7;

    static {
        key1 = KeyConfig.INSTANCE.getKey1();
        key2 = KeyConfig.INSTANCE.getKey2();
        key3 = KeyConfig.INSTANCE.getKey3();
        key4 = KeyConfig.INSTANCE.getKey4();
        key5 = KeyConfig.INSTANCE.getKey5();
        key6 = KeyConfig.INSTANCE.getKey6();
        key7 = KeyConfig.INSTANCE.getKey7();
    }

    public static String decryptInfo1(String key1, String key2, String key3, String content, String key4, String key5, String key6) {
        log("getDecryptInfo1==================================");
        log("getDecryptInfo1: key1=" + key1);
        log("getDecryptInfo1: key2=" + key2);
        log("getDecryptInfo1: key3=" + key3);
        log("getDecryptInfo1: content=" + content);
        // Parameter order shifts again here. Traced from decryptInfoWithKeys with fragments
        // k1..k6, this call passes k2, k1, k4, k6, content, k3, k5.
        return decryptInfo2(key4, key1, key2, key3, content, key5, key6);
    }

    public static String decryptInfo2(String aesKey1, String aesKey2, String aesKey3, String aesKey4, String content, String aesKey5, String aesKey6) {
        log("getDecryptInfo2==================================");
        log("getDecryptInfo2: key2=" + aesKey2);
        log("getDecryptInfo2: key3=" + aesKey3);
        log("getDecryptInfo2: key4=" + aesKey4);
        log("getDecryptInfo2: content=" + content);
        // From the default path this passes k2, content, k3, k1, k4, k6, k5.
        return decryptInfo3(aesKey1, content, aesKey5, aesKey2, aesKey3, aesKey4, aesKey6);
    }

    public static String decryptInfo4(String content, String aesKey1, String aesKey2, String aesKey3, String aesKey4, String aesKey5, String aesKey6) {
        log("getDecryptInfo4==================================");
        log("getDecryptInfo4: key5=" + aesKey4);
        log("getDecryptInfo4: key6=" + aesKey5);
        log("getDecryptInfo4: content=" + content);
        log("getDecryptInfo4: key7=" + aesKey6);
        try {
            // The parameter names do not match the numbers the callers log. With default fragments
            // k1..k7, the three keys are k1+k4+k6+k7+keySuffix, then k2+k3+keySuffix, then
            // k2+k7+keySuffix, followed by the content.
            return AesCipher.decrypt(aesKey4 + aesKey5 + aesKey6 + key7 + AesCipher.keySuffix, aesKey1 + aesKey2 + AesCipher.keySuffix, aesKey1 + key7 + AesCipher.keySuffix,  content);
        } catch (GeneralSecurityException e) {
            log(e.getMessage());
            // On GeneralSecurityException the input string itself is returned, so the caller gets
            // the unchanged ciphertext back instead of an exception.
            return content;
        }
    }

    public static String decryptInfo3(String aesKey1, String content, String aesKey2, String aesKey3, String aesKey4, String aesKey5, String aesKey6) {
        log("getDecryptInfo3==================================");
        log("getDecryptInfo3: key4=" + aesKey3);
        log("getDecryptInfo3: key5=" + aesKey4);
        log("getDecryptInfo3: key6=" + aesKey5);
        log("getDecryptInfo3: content=" + content);
        // From the default path this passes content, k2, k3, k5, k1, k4, k6 to decryptInfo4.
        return decryptInfo4(content, aesKey1, aesKey2, aesKey6, aesKey3, aesKey4, aesKey5);
    }

    public static String decryptInfoWithKeys(String key1, String key2, String key3, String key4, String key5, String key6, String content) {
        log("getDecryptInfoWithKeys==================================");
        log("getDecryptInfoWithKeys: key1=" + key1);
        log("getDecryptInfoWithKeys: key2=" + key2);
        log("getDecryptInfoWithKeys: key3=" + key3);
        log("getDecryptInfoWithKeys: key4=" + key4);
        log("getDecryptInfoWithKeys: key5=" + key5);
        log("getDecryptInfoWithKeys: key6=" + key6);
        log("getDecryptInfoWithKeys: content=" + content);
        // The first reordering in the chain: key1, key4, key6 and the content go first, and key2,
        // key3, key5 go last.
        return decryptInfo1(key1, key4, key6, content, key2, key3, key5);
    }

    public static String decryptWithDefaultKeys(String content) {
        return decryptInfoWithKeys(key1, key2, key3, key4, key5, key6, content);
    }

    public static String encryptWithAes(String key1, String key4, String key6, String maxEncryptKey, String aesEncryptKey, String content) {
        // The five arguments are joined in order with no separators and no AesCipher.keySuffix,
        // unlike the keys built in decryptInfo4.
        String keyFinal = key1 + key4 + key6 + maxEncryptKey  + aesEncryptKey;

        log("====================================> 开始进行 aes 加密 <====================================");
        log("encryptStringWithAes: key1=" + key1);
        log("encryptStringWithAes: key4=" + key4);
        log("encryptStringWithAes: key6=" + key6);
        log("encryptStringWithAes: max_encrypt_key=" + maxEncryptKey);
        log("encryptStringWithAes: aes_encrypt_key=" + aesEncryptKey);
        log("encryptStringWithAes: aeskey_final=" + keyFinal);
        log("encryptStringWithAes: 加密前源串=" + content);
        // Stays empty when encryption throws, so a failure returns an empty string instead of an
        // exception.
        String encryptedContent = "";
        try {
            encryptedContent = AesCipher.encrypt(keyFinal, content);
        } catch (GeneralSecurityException e) {
            log("encryptStringWithAes: 加密失败");
        }

        log("encryptStringWithAes: 加密后密串=" + encryptedContent);
        return encryptedContent;
    }

    // 日志输出已关闭
    private static void log(String log) {
    }
}
