package app.encoder;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import app.crypto.CryptoHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Bodies of the encoded ("proto") requests (ObroToRequest, BaseListHelper): the params as JSON
 * text, sent plain until ObroToRequest has fetched the second-level public key, then as base64 of
 * that JSON RSA-encrypted with the second-level key (CryptoHelper; 245-byte blocks for a 2048-bit
 * key). The server reads both forms (stubs/server KeyExchange).
 */
public class RequestEncoder {

    private static final String TAG = "RequestEncoder";
    private static final String RANDOM_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final int RANDOM_LENGTH = 16;
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType ENCODED = MediaType.parse("text/plain; charset=utf-8");

    private static RequestEncoder instance;
    private static final SecureRandom random = new SecureRandom();

    private final Gson gson = new Gson();

    private volatile String secondLevelPublic;
    private String safeSecretKey;
    private String safeCode;
    private String mainPkgName;

    private RequestEncoder() {
    }

    public static synchronized RequestEncoder getInstance() {
        if (instance == null) {
            instance = new RequestEncoder();
        }
        return instance;
    }

    /**
     * 16 random letters and digits (sign nonce, filler fields).
     */
    public static String randomString() {
        StringBuilder sb = new StringBuilder(RANDOM_LENGTH);
        for (int i = 0; i < RANDOM_LENGTH; i++) {
            sb.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    public void setSecondLevelPublic(String secondLevelPublic) {
        this.secondLevelPublic = secondLevelPublic;
    }

    public String getSecondLevelPublic() {
        return secondLevelPublic;
    }

    public boolean hasSecondLevelPublic() {
        return !TextUtils.isEmpty(secondLevelPublic);
    }

    public void setSafeKey(String safeSecretKey, String safeCode) {
        this.safeSecretKey = safeSecretKey;
        this.safeCode = safeCode;
    }

    public String getSafeSecretKey() {
        return safeSecretKey;
    }

    public String getSafeCode() {
        return safeCode;
    }

    public void setMainPkgName(String mainPkgName) {
        this.mainPkgName = mainPkgName;
    }

    public String getMainPkgName() {
        return mainPkgName;
    }

    /**
     * The params as a JSON object text; null params give "{}".
     */
    public String encodeParams(Map<String, String> params) {
        return gson.toJson(params == null ? new HashMap<String, String>() : params);
    }

    /** Same as encodeParams (BaseListHelper's name). */
    public String toJson(Map<String, String> params) {
        return encodeParams(params);
    }

    /**
     * The JSON encrypted with the second-level key when there is one, else the JSON as is. An
     * encryption failure (a bad key) sends the JSON as is.
     */
    public RequestBody createBody(String json) {
        if (json == null) {
            json = "{}";
        }
        String key = secondLevelPublic;
        if (!TextUtils.isEmpty(key)) {
            try {
                return RequestBody.create(ENCODED, CryptoHelper.encrypt(key, json));
            } catch (Exception e) {
                Log.w(TAG, "encode failed, sending plain JSON: " + e);
            }
        }
        return RequestBody.create(JSON, json);
    }
}
