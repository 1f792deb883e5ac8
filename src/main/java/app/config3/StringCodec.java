/*
 * Runs the input through an.d, Base64-decodes the result, then either builds a String straight
 * from the bytes or XORs each byte with a cycling key character; empty input or an empty key gives
 * null.
 */
package app.config3;

import android.text.TextUtils;
import android.util.Base64;

import com.ss.android.socialbase.downloader.e.an;

public class StringCodec {

    /**
     * 字符串xor解密
     */
    public static String decodeXor(String msg, String secretKey) {
        if (TextUtils.isEmpty(msg) || TextUtils.isEmpty(secretKey)) {
            return null;
        }

        byte[] datas = Base64.decode(an.d(msg), Base64.DEFAULT);
        int kl = secretKey.length();
        int dl = datas.length;
        StringBuilder stringBuilder = new StringBuilder();
        // j wraps back to 0 at the key length, so a 3-char key uses key positions 0, 1, 2, 0, 1
        // for five bytes.
        for (int i = 0, j = 0; i < dl; i++) {
            if (j >= kl) {
                j = j % kl;
            }
            char k = secretKey.charAt(j);
            stringBuilder.append((char) (datas[i] ^ k));
            j++;
        }

        return stringBuilder.toString();
    }

    public static String decodeBase64(String message) {
        if (TextUtils.isEmpty(message)) {
            return null;
        }
        // The bytes are turned into text with the platform default charset.
        return new String(Base64.decode(an.d(message), Base64.DEFAULT));
    }
}
