package crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES helper of AesKeyHelper, ObroToRequest and ResponseDecodeManager. Keys and IVs are the UTF-8
 * bytes of the strings given (16, 24 or 32 bytes for a key, 16 for an IV); text is Base64.
 * Every failure, an empty or unknown key included, comes out as a GeneralSecurityException, so
 * AesKeyHelper hands the input back unchanged.
 */
public class AesCipher {

    // The original values of these three are not in the tree; none is made up, so they stay empty.
    public static String keySuffix = "";
    public static String IV = "";
    public static String SEED = "";

    /**
     * AesKeyHelper's form: key, IV and a third derived string. What the original did with the
     * third one is not known from the tree, so it is not used.
     */
    public static String decrypt(String key, String iv, String extra, String content) throws GeneralSecurityException {
        return run(Cipher.DECRYPT_MODE, "AES/CBC/PKCS5Padding", key, iv, content);
    }

    public static String decrypt(String key, String content) throws GeneralSecurityException {
        return run(Cipher.DECRYPT_MODE, "AES/ECB/PKCS5Padding", key, null, content);
    }

    public static String encrypt(String key, String content) throws GeneralSecurityException {
        return run(Cipher.ENCRYPT_MODE, "AES/ECB/PKCS5Padding", key, null, content);
    }

    private static String run(int mode, String transformation, String key, String iv, String content) throws GeneralSecurityException {
        if (key == null || key.isEmpty()) {
            throw new InvalidKeyException("no key");
        }
        if (content == null) {
            throw new GeneralSecurityException("no content");
        }
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
            if (iv != null) {
                cipher.init(mode, keySpec, new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            } else {
                cipher.init(mode, keySpec);
            }
            if (mode == Cipher.ENCRYPT_MODE) {
                byte[] out = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
                return Base64.encodeToString(out, Base64.NO_WRAP);
            }
            byte[] out = cipher.doFinal(Base64.decode(content, Base64.DEFAULT));
            return new String(out, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw e;
        } catch (RuntimeException e) {
            // bad Base64 text, a bad IV length and the like
            throw new GeneralSecurityException(e.getMessage(), e);
        }
    }
}
