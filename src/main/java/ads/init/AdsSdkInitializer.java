/*
 * Initializes and starts the ad SDK with mediation, then reports the start result to an optional
 * AdStatusCallback. initSdk builds a user segment from the device id and parses an optional JSON
 * local config, then hands both to buildAdConfig. That config's controller keeps the SDK defaults
 * except that it allows OAID use. The start result arrives in a callback, while the splash manager
 * receives its ids right after start is requested, whatever the outcome.
 */
package ads.init;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;

import ads.feed.SplashAdManager;

import app.ads.callback.AdStatusCallback;

import adutil.AdIdParser;
import adutil.AdLogger;
import app.filter.AppInfoUtils;
import adutil.SdkInitHelper;

import org.json.JSONObject;

public class AdsSdkInitializer {
    /**
     * The JSON config is attached only when it parsed. Mediation is switched on and multi-process
     * support off.
     */
    private static TTAdConfig buildAdConfig(Context context, String str, MediationConfigUserInfoForSegment mediationConfigUserInfoForSegment, JSONObject jSONObject) {
        MediationConfig.Builder newBuilder = new MediationConfig.Builder();
        if (jSONObject != null) {
            newBuilder.setCustomLocalConfig(jSONObject);
        }
        return new TTAdConfig.Builder().appId(str).useMediation(true).supportMultiProcess(false).setMediationConfig(newBuilder.setMediationConfigUserInfoForSegment(mediationConfigUserInfoForSegment).build()).customController(buildCustomController()).build();
    }

    private static TTCustomController buildCustomController() {
        // Every override returns the superclass default except the privacy config, whose
        // isCanUseOaid always returns true.
        return new TTCustomController() {
            @Override
            public String getAndroidId() {
                return super.getAndroidId();
            }

            @Override
            public String getDevOaid() {
                return super.getDevOaid();
            }

            @Override
            public String getMacAddress() {
                return super.getMacAddress();
            }

            @Override
            public boolean isCanUseAndroidId() {
                return super.isCanUseAndroidId();
            }

            @Override
            public boolean isCanUsePermissionRecordAudio() {
                return super.isCanUsePermissionRecordAudio();
            }

            @Override
            public boolean isCanUseWifiState() {
                return super.isCanUseWifiState();
            }

            @Override
            public boolean isCanUseWriteExternal() {
                return super.isCanUseWriteExternal();
            }

            @Override
            public MediationPrivacyConfig getMediationPrivacyConfig() {
                return new MediationPrivacyConfig() {
                    @Override
                    public boolean isCanUseOaid() {
                        return true;
                    }

                    @Override
                    public boolean isLimitPersonalAds() {
                        return super.isLimitPersonalAds();
                    }

                    @Override
                    public boolean isProgrammaticRecommend() {
                        return super.isProgrammaticRecommend();
                    }
                };
            }
        };
    }

    /**
     * str is stored raw as the app id and str2 is the JSON config. str3 and str5 pass through
     * AdIdParser.parse, and str4 is the channel.
     */
    public static void initSdk(final Context context, final AdStatusCallback adStatusCallback, String str, String str2, String str3, String str4, String str5) {
        SdkInitHelper.init(context);
        AdIdParser.setAppId(str);
        String deviceId = AppInfoUtils.getDeviceId(context);
        // An empty or null channel falls back to the device id. For example, with str4 empty, user
        // id, channel and sub-channel all hold the same device id.
        if (TextUtils.isEmpty(str4)) {
            str4 = deviceId;
        }
        MediationConfigUserInfoForSegment mediationConfigUserInfoForSegment = new MediationConfigUserInfoForSegment();
        mediationConfigUserInfoForSegment.setUserId(deviceId);
        mediationConfigUserInfoForSegment.setChannel(str4);
        mediationConfigUserInfoForSegment.setSubChannel(deviceId);
        AdLogger.info("channelId：" + str4);
        AdLogger.info("sub_channelId：" + deviceId);
        JSONObject jsonObject;
        // Any parse failure, such as malformed text, leaves jsonObject null, so buildAdConfig
        // skips the custom local config instead of init failing.
        try {
            AdLogger.info("configJsonStr = " + str2);
            jsonObject = new JSONObject(str2);
        } catch (Exception e) {
            AdLogger.error(e.getMessage());
            jsonObject = null;
        }
        String parse = AdIdParser.parse(str3);
        final String parse2 = AdIdParser.parse(str5);
        // The parsed str3, not the raw str, is the app id given to the SDK config, and init runs
        // before start.
        TTAdSdk.init(context, buildAdConfig(context, parse, mediationConfigUserInfoForSegment, jsonObject));
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                AdLogger.info("success: " + TTAdSdk.isSdkReady());
                AdStatusCallback callback = adStatusCallback;
                if (callback != null) {
                    // Success reports TTAdSdk.isSdkReady() as it stands when the callback runs,
                    // rather than a fixed true.
                    callback.onResult(TTAdSdk.isSdkReady());
                }
            }

            @Override
            public void fail(int i, String str) {
                // Here str is the failure message, shadowing the initSdk parameter of the same
                // name. Failure is reported through onClose, not onResult.
                AdLogger.info("fail:  code = " + i + " msg = " + str);
                AdStatusCallback callback = adStatusCallback;
                if (callback != null) {
                    callback.onClose();
                }
            }
        });
        // Runs as soon as start has been called, so it does not wait for success or fail.
        SplashAdManager.getInstance().initRequestInfo(parse, parse2);
    }
}
