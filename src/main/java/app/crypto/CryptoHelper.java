package app.crypto;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with a public key given as base64 X.509 text (ObroToRequest's first-level key, the
 * second-level key of RequestEncoder): RSA/ECB/PKCS1Padding, the plain text cut into blocks of
 * (key bytes - 11), the cipher blocks joined and base64 encoded (no line breaks).
 */
public class CryptoHelper {

    public static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * Encrypts the UTF-8 text with the public key; throws when the key is empty or not a key.
     */
    public static String encrypt(String publicKey, String text) throws Exception {
        byte[] data = encrypt(parsePublicKey(publicKey), text.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static PublicKey parsePublicKey(String publicKey) throws Exception {
        if (TextUtils.isEmpty(publicKey)) {
            throw new IllegalArgumentException("no public key");
        }
        // keys may come with PEM lines or breaks; only the base64 body counts
        String body = publicKey.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        byte[] encoded = Base64.decode(body, Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
    }

    /**
     * Block-wise RSA: for a 2048-bit key, 245 plain bytes per block, 256 cipher bytes each.
     */
    public static byte[] encrypt(PublicKey key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        int keyBytes = (((java.security.interfaces.RSAPublicKey) key).getModulus().bitLength() + 7) / 8;
        int block = keyBytes - 11;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += block) {
            byte[] part = cipher.doFinal(data, offset, Math.min(block, data.length - offset));
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }
}
