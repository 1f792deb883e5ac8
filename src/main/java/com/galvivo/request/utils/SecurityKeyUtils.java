package com.galvivo.request.utils;

/**
 * Second name of AesKeyHelper (UrlManager, ObroToRequest and SafeCheckManager use this one): the
 * keys key1..key7, decryptWithDefaultKeys and encryptWithAes are AesKeyHelper's own statics.
 */
public class SecurityKeyUtils extends AesKeyHelper {

    /**
     * MD5 of a file's bytes as 32 lower-case hex characters; "" when the file can't be read.
     */
    public static String getFileMd5(String path) {
        try (java.io.InputStream in = new java.io.FileInputStream(path)) {
            java.security.MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * MD5 of the text as 32 lower-case hex characters (a stable digest, e.g. for picking a tag
     * colour per link).
     */
    public static String encode(String text) {
        return crypto.HashUtils.md5(text);
    }
}
