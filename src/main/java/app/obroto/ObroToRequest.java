/*
 * Sets up the keys that outgoing API requests are encrypted with, and sends three protobuf API
 * calls through them. initSecretKey must run first. It stores the main package name if none is
 * saved, hands RequestEncoder a safe key plus a code derived from the package name, and keeps the
 * decrypted first-level public key and the fake position on this singleton. querySecondLevelPublic
 * then signs a request with the first-level key. From the reply it joins four of the five returned
 * key parts, skipping the one at the fake position, into the second-level key stored on
 * RequestEncoder. getDetail, getPopular and getVideoUsableUrl encode a parameter map through
 * RequestEncoder and post it.
 */
package app.obroto;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.base.model.proto.ApiResultProto;
import com.base.model.proto.RSAPublicProto.RSAPublic;
import com.base.model.proto.RSARequestProto.RSARequest;
import app.log2.Logger;
import com.galvivo.request.utils.DramaUtils;
import com.galvivo.request.utils.KeyConfig;
import com.galvivo.request.utils.PageCacheConfigManager;
import com.galvivo.request.utils.SecurityKeyUtils;

import io.reactivex.Flowable;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import app.network.ApiServiceBuilder;
import app.network.BaseSubscriber;
import app.network.RxTransformers;

import app.common.AppContext;

import crypto.AesCipher;
import app.crypto.CryptoHelper;

import helpers.AppSecretStore;

import app.encoder.RequestEncoder;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * ObroToRequest内部处理逻辑
 * 第一步：保存包名
 * 第二步：保存一级
 * 第三步：保存假位
 */
public class ObroToRequest {
    /**
     * Lazily created by getInstance under the class lock.
     */
    private static ObroToRequest instance;

    /**
     * Set only by initSecretKey and null until then; querySecondLevelPublic signs with whatever it
     * holds.
     */
    private String firstLevelPublic;
    /**
     * Number (1 to 4) of the returned key part to drop; stays 0 until initSecretKey parses a
     * value, and 0 or any value outside 1 to 4 makes joinPublicParts return an empty key.
     */
    private int fakePos = 0;

    private ObroToRequest() {
    }

    /**
     * 拼接二级公钥
     */
    private String joinPublicParts(RSAPublic publicProto, int fpos) {
        // Concatenates, in order, the four parts other than the one numbered fpos; for example
        // fpos 3 gives str1+str2+str4+str5. Part 5 is never the one dropped, and a null proto or
        // an fpos outside 1 to 4 yields an empty string.
        if (publicProto == null) {
            return "";
        }
        if (fpos == 1) {
            return publicProto.getStr2() + publicProto.getStr3() + publicProto.getStr4() + publicProto.getStr5();
        } else if (fpos == 2) {
            return publicProto.getStr1() + publicProto.getStr3() + publicProto.getStr4() + publicProto.getStr5();
        } else if (fpos == 3) {
            return publicProto.getStr1() + publicProto.getStr2() + publicProto.getStr4() + publicProto.getStr5();
        } else if (fpos == 4) {
            return publicProto.getStr1() + publicProto.getStr2() + publicProto.getStr3() + publicProto.getStr5();
        }

        return "";
    }


    public static ObroToRequest getInstance() {
        synchronized (ObroToRequest.class) {
            if (instance == null) {
                instance = new ObroToRequest();
            }

            return instance;
        }
    }

    private void logSecurity(String s) {
        Log.d("ObroToRequest", s);
    }

    /**
     * 保存假位
     */
    private void setFakePos(String fakePosString) {

        // A null or non-numeric string makes valueOf throw; the exception is only printed, so
        // fakePos keeps its previous value (0 on the first call).
        try {
            fakePos = Integer.valueOf(fakePosString);
        } catch (Exception e) {
            e.printStackTrace();
        }

        logSecurity("sFakePos: " + fakePos);
    }


    private void setFirstLevelPublic(String public1) {
        firstLevelPublic = public1;
        logSecurity("sFirstLevelPublic: " + firstLevelPublic);
    }

    /**
     * 请求二级，用于后续请求使用
     */
    public void querySecondLevelPublic(final BaseSubscriber<ApiResultProto.ApiResult> callback) {
        try {
            // Copied now so the reply is joined with the position in effect when the request was
            // sent, even if initSecretKey runs again before the reply arrives.
            final int currentFakePos = fakePos;
            final long timestamp = System.currentTimeMillis();
            final String randomStr = RequestEncoder.randomString();
            // The signed text is the millisecond timestamp followed by the random string, e.g.
            // 1234 and "xy" give "1234xy"; both pieces are also sent as plain fields of the
            // request.
            final String rawSignature = timestamp + randomStr;
            final String signature = CryptoHelper.encrypt(firstLevelPublic, rawSignature);

            // Two more random strings, sent as fake1 and fake2; nothing here reads them back.
            final String fake1 = RequestEncoder.randomString();
            final String fake2 = RequestEncoder.randomString();

            RSARequest.Builder requestBuilder = RSARequest.newBuilder();
            requestBuilder.setTimestamp(timestamp);
            requestBuilder.setFake1(fake1);
            requestBuilder.setFake2(fake2);
            requestBuilder.setRandomStr(randomStr);
            requestBuilder.setSign(signature);

            RSARequest request = requestBuilder.build();
            // The serialized proto bytes are the whole body, sent with the protobuf media type.
            RequestBody body = RequestBody.create(
                    MediaType.parse("application/x-protobuf"),
                    request.toByteArray()
            );

            ApiServiceBuilder.buildSecure()
                    .getSecondLevelPublic(body)
                    .compose(RxTransformers.ioToMain)
                    .subscribe(new BaseSubscriber<ApiResultProto.ApiResult>() {

                        @Override
                        public void onData(ApiResultProto.ApiResult apiResult) {
                            try {
                                // The result's data field holds a serialized RSAPublic; a parse
                                // failure lands in the catch below.
                                RSAPublic rsaPublic = RSAPublic.parseFrom(apiResult.getData());
                                String secondLevelPub = joinPublicParts(rsaPublic, currentFakePos);
                                // Requests built through RequestEncoder after this point use the
                                // joined key.
                                RequestEncoder.getInstance()
                                        .setSecondLevelPublic(secondLevelPub);

                                Log.d("MaxHttpClient", "querySecondLevelPublic msg=" + apiResult.getMsg() + ", code=" + apiResult.getCode());
                                if (callback != null){
                                    callback.onData(apiResult);
                                }
                            } catch (Throwable throwable) {
                                // With no callback the failure is rethrown from inside the
                                // subscriber; otherwise it goes to the callback's handleThrowable.
                                if (callback == null) {
                                    throw new RuntimeException(throwable);
                                }
                                callback.handleThrowable(throwable);
                            }

                        }

                        @Override
                        public boolean handleThrowable(Throwable e) {
                            // Network and stream errors go to the caller's handler when there is
                            // one, else to the default handling.
                            if (callback != null) {
                                return callback.handleThrowable(e);
                            }
                            return super.handleThrowable(e);
                        }
                    });
        } catch (Exception e) {
            // Covers failures while building and sending the request, using the same
            // callback-or-rethrow rule as the reply.
            if (callback == null) {
                throw new RuntimeException(e);
            }
            callback.handleThrowable(e);
        }
    }

    public void initSecretKey() {

        // The main package name is decrypted and saved only while the store has none; once saved,
        // later calls skip this.
        String appPkg = AppSecretStore.getInstance().getMainPkgName();
        if (TextUtils.isEmpty(appPkg)) {
            saveMainPkgName();
        }

        // 包名
        final String pkg = AppSecretStore.getInstance().getPackageName(AppContext.getApplication());

        // 生成safeCode
        String seedA = SecurityKeyUtils.key2;
        String seedB = SecurityKeyUtils.key3;
        String seedC = SecurityKeyUtils.key5;
        String seedD = SecurityKeyUtils.key7;

        // AES加密
        String encrypted = SecurityKeyUtils.encryptWithAes(seedA, seedB, seedC, seedD, AesCipher.IV, pkg);

        // Base64编码
        final int flags = Base64.NO_WRAP;
        // The encrypted text is Base64-encoded again from its UTF-8 bytes with NO_WRAP, so the
        // substring cuts below see one unbroken line.
        String encoded = Base64.encodeToString(encrypted.getBytes(StandardCharsets.UTF_8), flags);

        // safeCode is the first 16 and last 16 characters of the Base64 text, upper-cased, giving
        // 32 characters. With the keys unknown nothing is encrypted, the text is shorter than 16:
        // no safe code, and the steps below still run.
        String safeCode = encoded.length() < 16 ? "" : encoded.substring(0, 16).toUpperCase()
                + encoded.substring(encoded.length() - 16, encoded.length()).toUpperCase();

        // The safe key and the code are handed to RequestEncoder together, for later requests.
        String safeSecretKey = SecurityKeyUtils.decryptWithDefaultKeys(KeyConfig.INSTANCE.getSafeSecretKey());
        RequestEncoder.getInstance()
                .setSafeKey(safeSecretKey, safeCode);

        // The decrypted first-level key and fake position are kept here for
        // querySecondLevelPublic; both are logged in full.
        String firstLevelPublic = SecurityKeyUtils.decryptWithDefaultKeys(KeyConfig.INSTANCE.getFirstLevelPublic());
        Logger.log("ObroToRequest", "firstLevelPublic=" + firstLevelPublic);
        setFirstLevelPublic(firstLevelPublic);

        String fakePosString = SecurityKeyUtils.decryptWithDefaultKeys(KeyConfig.INSTANCE.getFakePos());
        Logger.log("ObroToRequest", "fakePosStr=" + fakePosString);
        setFakePos(fakePosString);
    }

    /**
     * Sets the decrypted name on RequestEncoder and persists it, so the empty check in
     * initSecretKey finds it on later runs.
     */
    public void saveMainPkgName() {
        String appPkg = SecurityKeyUtils.decryptWithDefaultKeys(KeyConfig.INSTANCE.getMainPkgName());

        RequestEncoder.getInstance()
                .setMainPkgName(appPkg);

        logSecurity("mainPkgName: " + appPkg);

        AppSecretStore.getInstance().saveMainPkgName(appPkg);
    }

    // 获取详情
    public Flowable<ApiResultProto.ApiResult> getDetail(Map<String, String> headers) {
        // The map is encoded into the request body, not sent as HTTP headers; the headers come
        // from DramaUtils. Unlike the other two calls, this one posts through the plain service
        // builder.
        String json = RequestEncoder.getInstance().encodeParams(headers);
        RequestBody body = RequestEncoder.getInstance().createBody(json);
        return ApiServiceBuilder.buildPlain()
                .postProto("/api/proto/v5/drama/getDetail", DramaUtils.getNoCacheHeaders(), body);
    }

    // 获取推荐视频
    public Flowable<ApiResultProto.ApiResult> getPopular(Map<String, String> headers) {
        String json = RequestEncoder.getInstance().encodeParams(headers);
        RequestBody body = RequestEncoder.getInstance().createBody(json);
        // Sends PageCacheConfigManager's force-network headers rather than the no-cache headers
        // the other two calls use.
        return ApiServiceBuilder.buildSecure()
                .postProto("/api/proto/v5/drama/popular", PageCacheConfigManager.getForceNetworkHeaders(), body);
    }

    // 获取可用视频
    public Flowable<ApiResultProto.ApiResult> getVideoUsableUrl(Map<String, String> headers) {
        String json = RequestEncoder.getInstance().encodeParams(headers);
        RequestBody body = RequestEncoder.getInstance().createBody(json);
        return ApiServiceBuilder.buildSecure()
                .postProto("/api/proto/v5/videoUsableUrl", DramaUtils.getNoCacheHeaders(), body);
    }

}
