/*
 * Encodes byte arrays to strings with android.util.Base64 and returns null for null input. The two
 * methods differ only in the flags value, 0 or 10, that they pass to the encoder.
 */
package util;

import android.util.Base64;

import androidx.annotation.NonNull;

public final class Base64Utils
{

    @NonNull
    public static String encodeBase64(@NonNull byte bytes[])
    {
        if(bytes == null) {
            return null;
        } else {
            return Base64.encodeToString(bytes, 0);
        }
    }

    @NonNull
    public static String encodeBase64UrlSafe(@NonNull byte bytes[])
    {
        if(bytes == null) {
            return null;
        } else {
            return Base64.encodeToString(bytes, 10);
        }
    }
}
