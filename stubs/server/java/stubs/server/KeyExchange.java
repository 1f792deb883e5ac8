/*
 * Stand-in for the app's API server (local runs and tests): the secure-key set-up of
 * app/obroto/ObroToRequest and the decoding of the request bodies that follow it.
 *
 * Protocol (both sides of this repo follow it; nothing here comes from the app's hidden keys):
 * - First level: the server's own RSA pair, data/private_key.txt (base64 PKCS#8) and
 *   data/public_key.txt (base64 X.509, the app's first-level public key, given to it by a setting).
 * - getSecondLevelPublic: body = RSARequest protobuf; sign = base64 of RSA/ECB/PKCS1Padding
 *   (first-level public key) of timestamp + randomStr. The server checks it (and the timestamp
 *   within 5 minutes, each pair once) and answers ApiResult{code 200, data = RSAPublic}: the base64
 *   X.509 second-level public key in four parts, with filler at position fakePos (data/security.json,
 *   1-4; the app's fake position setting must hold the same number), e.g. fakePos 2 ->
 *   str1 + str3 + str4 + str5 is the key. The second-level pair is made anew at each server start.
 * - Encoded request bodies (RequestEncoder.createBody): plain JSON text of the params, or base64 of
 *   RSA/ECB/PKCS1Padding of that UTF-8 JSON in blocks of at most 245 bytes (2048-bit key), each
 *   block 256 bytes of cipher text, joined before base64; second-level key, or first-level key.
 */
package stubs.server;

import com.base.model.proto.ApiResultProto.ApiResult;
import com.base.model.proto.RSAPublicProto.RSAPublic;
import com.base.model.proto.RSARequestProto.RSARequest;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

class KeyExchange {

    private static final long MAX_SKEW_MS = 5 * 60 * 1000L;
    private static final String BASE64_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    private final PrivateKey firstLevel;
    private final KeyPair secondLevel;
    /** One second-level pair per JVM: a server started again (tests do, per class) keeps the key clients hold. */
    private static KeyPair sharedSecondLevel;
    private final int fakePos;
    private final Set<String> usedSigns = ConcurrentHashMap.newKeySet();
    private final SecureRandom random = new SecureRandom();

    KeyExchange(Path dataDir) {
        try {
            String pkcs8 = Files.readString(dataDir.resolve("private_key.txt"), StandardCharsets.US_ASCII);
            firstLevel = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(pkcs8.trim())));
            synchronized (KeyExchange.class) {
                if (sharedSecondLevel == null) {
                    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                    generator.initialize(2048);
                    sharedSecondLevel = generator.generateKeyPair();
                }
                secondLevel = sharedSecondLevel;
            }
            fakePos = Catalog.read(dataDir, "security.json").getAsJsonObject("security").get("fakePos").getAsInt();
        } catch (Exception e) {
            throw new IllegalStateException("cannot load the server keys from " + dataDir, e);
        }
        if (fakePos < 1 || fakePos > 4) {
            throw new IllegalStateException("fakePos must be 1-4, not " + fakePos);
        }
    }

    ApiResult secondLevelPublic(byte[] body) {
        RSARequest request;
        try {
            request = RSARequest.parseFrom(body);
        } catch (InvalidProtocolBufferException e) {
            return fail(500, "请求格式错误");
        }
        String raw = request.getTimestamp() + request.getRandomStr();
        if (Math.abs(System.currentTimeMillis() - request.getTimestamp()) > MAX_SKEW_MS) {
            return fail(403, "请求已过期");
        }
        String signed;
        try {
            signed = new String(decrypt(firstLevel, request.getSign()), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return fail(403, "签名错误");
        }
        if (!raw.equals(signed)) {
            return fail(403, "签名错误");
        }
        if (!usedSigns.add(raw)) {
            return fail(403, "签名已使用");
        }
        String key = Base64.getEncoder().encodeToString(secondLevel.getPublic().getEncoded());
        List<String> parts = new ArrayList<>();
        int size = (key.length() + 3) / 4;
        for (int i = 0; i < 4; i++) {
            parts.add(key.substring(Math.min(key.length(), i * size), Math.min(key.length(), (i + 1) * size)));
        }
        parts.add(fakePos - 1, filler(size));
        RSAPublic pub = RSAPublic.newBuilder().setStr1(parts.get(0)).setStr2(parts.get(1)).setStr3(parts.get(2))
                .setStr4(parts.get(3)).setStr5(parts.get(4)).build();
        return ApiResult.newBuilder().setCode(200).setMsg("success").setData(pub.toByteString()).build();
    }

    /** The JSON text of an encoded body, or null when it is not one. */
    String decodeBody(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        for (PrivateKey key : new PrivateKey[]{secondLevel.getPrivate(), firstLevel}) {
            try {
                String json = new String(decrypt(key, text), StandardCharsets.UTF_8).trim();
                if (json.startsWith("{")) {
                    return json;
                }
            } catch (GeneralSecurityException | IllegalArgumentException ignored) {
            }
        }
        return null;
    }

    private static byte[] decrypt(PrivateKey key, String base64) throws GeneralSecurityException {
        byte[] data = Base64.getMimeDecoder().decode(base64.trim());
        int block = 256;
        if (data.length == 0 || data.length % block != 0) {
            throw new GeneralSecurityException("not RSA blocks");
        }
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i += block) {
            out.writeBytes(cipher.doFinal(data, i, block));
        }
        return out.toByteArray();
    }

    private String filler(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(BASE64_CHARS.charAt(random.nextInt(BASE64_CHARS.length())));
        }
        return sb.toString();
    }

    private static ApiResult fail(int code, String msg) {
        return ApiResult.newBuilder().setCode(code).setMsg(msg).setData(ByteString.EMPTY).build();
    }
}
