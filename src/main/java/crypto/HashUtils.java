/*
 * Computes the MD5 digest of text's UTF-8 bytes as 32 lower-case hex characters, a fixed-length
 * name for cache files; md5 and hash both go through the private digest helper, which treats null
 * like the empty string.
 */
package crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要小工具：把网址等文字变成固定长度的十六进制串，用作缓存文件名。
 */
public final class HashUtils {

    /**
     * Only static helpers, so the class is never instantiated.
     */
    private HashUtils() {
    }

    /**
     * MD5 的 32 位小写十六进制；null 按空串处理。
     */
    public static String md5(String text) {
        return digest("MD5", text);
    }

    /**
     * 缓存文件名用的摘要（同 {@link #md5(String)}）。
     */
    public static String hash(String text) {
        return md5(text);
    }

    private static String digest(String algorithm, String text) {
        try {
            // Null becomes "" before hashing, so hash(null) and hash("") give the same name.
            byte[] bytes = MessageDigest.getInstance(algorithm)
                    .digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            // Each byte becomes exactly two hex characters, so 16 MD5 bytes fill 32 characters
            // with no regrowth.
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Masking after the shift drops sign extension: byte 0xA5 (-91) shifted gives -6,
                // and & 0xF gives 10, which is 'a'; the low half gives '5', so the pair is "a5".
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must provide MD5, so this only surfaces for an unknown algorithm
            // name, rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
